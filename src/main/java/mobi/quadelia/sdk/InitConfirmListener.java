/*
 * Positive button of the init-time upgrade dialog. It dismisses the dialog and opens the account
 * manager's download URL with an ACTION_VIEW intent. It then reports ERROR_EXIT_GAME to the init
 * listener, whether or not the upgrade was required.
 */
package mobi.quadelia.sdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InitConfirmListener implements DialogInterface.OnClickListener {
    final J7GameCenter center;

    InitConfirmListener(J7GameCenter center) {
        this.center = center;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Uri uri = Uri.parse(center.accountManager.getDownUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        center.context.startActivity(intent);
        center.initListener.finishInitProcess(J7ErrorCode.ERROR_EXIT_GAME, 0);
    }
}
