/*
 * Cancel button of UpdateDialog: it closes the dialog, stops listening for download progress, then
 * runs the follow-ups that the dialog's checkRegisterOnCancel and finishOnCancel flags select.
 */
package mobi.quadelia.widget;

import android.view.View;

import mobi.quadelia.service.DownloadReceiver;

final class UpdateCancelListener implements View.OnClickListener {
    private final UpdateDialog dialog;

    UpdateCancelListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
        DownloadReceiver.removeListener(dialog);
        if (dialog.checkRegisterOnCancel) {
            dialog.account.checkRegister();
        }
        if (dialog.finishOnCancel) {
            dialog.activity.finish();
        }
    }
}
