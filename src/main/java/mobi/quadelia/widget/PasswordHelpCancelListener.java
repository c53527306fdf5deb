/*
 * Cancel action for PasswordHelpDialog. It reads the dialog's package-visible resultListener
 * field, so the false result reaches the caller before the dialog closes.
 */
package mobi.quadelia.widget;

import android.view.View;

final class PasswordHelpCancelListener implements View.OnClickListener {
    private final PasswordHelpDialog dialog;

    PasswordHelpCancelListener(PasswordHelpDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Reports false before closing. setResultListener must have been called, or this throws.
     */
    public final void onClick(View v) {
        dialog.resultListener.onHelpResult(false);
        dialog.dismiss();
    }
}
