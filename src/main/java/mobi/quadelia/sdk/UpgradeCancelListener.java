/*
 * Negative button of the login-time upgrade dialog. After dismissing it, a required upgrade ends
 * the login with ERROR_EXIT_GAME, while any other upgrade continues into the normal toLogin flow.
 */
package mobi.quadelia.sdk;

import android.content.DialogInterface;

final class UpgradeCancelListener implements DialogInterface.OnClickListener {
    final J7GameCenter center;

    UpgradeCancelListener(J7GameCenter center) {
        this.center = center;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (center.upgradeRequired) {
            center.loginListener.finishLoginProcess(
                    J7ErrorCode.ERROR_EXIT_GAME, 0, null, null);
        } else {
            center.toLogin();
        }
    }
}
