/*
 * Negative button of the init-time upgrade dialog. It dismisses the dialog, then reports
 * ERROR_EXIT_GAME to the init listener when the upgrade is required, and otherwise 7, the same
 * code initUpdateCheck reports when no update is found.
 */
package mobi.quadelia.sdk;

import android.content.DialogInterface;

final class InitCancelListener implements DialogInterface.OnClickListener {
    final J7GameCenter center;

    InitCancelListener(J7GameCenter center) {
        this.center = center;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (center.upgradeRequired) {
            center.initListener.finishInitProcess(
                    J7ErrorCode.ERROR_EXIT_GAME, 0);
        } else {
            center.initListener.finishInitProcess(
                    7, 0);
        }
    }
}
