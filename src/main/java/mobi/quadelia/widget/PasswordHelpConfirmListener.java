/*
 * Handles the confirm click of the password-help dialog by reading the dialog's answer field and
 * its spinner flag directly. With a chosen question and an answer, it asks the dialog's account
 * manager to save them and shows the progress dialog; otherwise it shows one of two toasts.
 */
package mobi.quadelia.widget;

import android.view.View;
import android.widget.Toast;

import mobi.quadelia.util.ResourceUtil;

final class PasswordHelpConfirmListener implements View.OnClickListener {
    
    /**
     * The dialog whose package fields are read on every click; nothing is copied out of it here.
     */
    private final PasswordHelpDialog dialog;
    
    PasswordHelpConfirmListener(PasswordHelpDialog dialog) {
        this.dialog = dialog;
    }
    
    /**
     * Submits only when the spinner was touched and the answer is non-empty; whitespace counts as
     * an answer. If untouched, the user is asked to pick a question, whatever was typed.
     */
    public final void onClick(View v) {
        if (!dialog.answerInput.getText().toString().equals("") && dialog.spinnerTouched) {
            // The answer is sent exactly as typed, with no trimming.
            dialog.accountManager.setHelpQuestion(dialog.selectedQuestion, dialog.answerInput.getText().toString());
            // Shown after the request is started; PasswordHelpCallback hides it.
            dialog.progressDialog.show();
        } else if (dialog.spinnerTouched && dialog.answerInput.getText().toString().equals("")) {
            Toast.makeText(dialog.context, ResourceUtil.getIdentifier(dialog.context, "j7_answer_null", "string"), 
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(dialog.context, ResourceUtil.getIdentifier(dialog.context, "j7_select_password_help_question", "string"),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
