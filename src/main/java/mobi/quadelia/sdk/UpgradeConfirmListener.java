/*
 * Positive button of the login-time upgrade dialog. It dismisses the dialog and opens the account
 * manager's download URL through an ACTION_VIEW intent. It then reports ERROR_EXIT_GAME to the
 * login listener, whether or not the upgrade was required.
 */
package mobi.quadelia.sdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UpgradeConfirmListener implements DialogInterface.OnClickListener {
    final J7GameCenter center;

    UpgradeConfirmListener(J7GameCenter center) {
        this.center = center;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Uri uri = Uri.parse(center.accountManager.getDownUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        center.context.startActivity(intent);
        center.loginListener.finishLoginProcess(J7ErrorCode.ERROR_EXIT_GAME,
                0, null, null);
    }
}
