/*
 * Handles the account manager's answer to a help-question request. It always dismisses the
 * progress dialog first, then shows msgInfo as a toast and reports the outcome to the dialog's
 * resultListener. Only on success is the help dialog dismissed; on failure it stays open so the
 * user can try again.
 */
package mobi.quadelia.widget;

import android.widget.Toast;

import mobi.quadelia.account.ResultCallback;

final class PasswordHelpCallback implements ResultCallback {
    private final PasswordHelpDialog dialog;
    
    PasswordHelpCallback(PasswordHelpDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void onResult(boolean isSuccess, String msgInfo) {
        dialog.progressDialog.dismiss();
        if (isSuccess) {
            Toast.makeText(dialog.context, msgInfo, Toast.LENGTH_SHORT).show();
            dialog.resultListener.onHelpResult(true);
            dialog.dismiss();
        } else {
            dialog.resultListener.onHelpResult(false);
            Toast.makeText(dialog.context, msgInfo, Toast.LENGTH_SHORT).show();
        }
    }
}
