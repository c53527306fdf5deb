/*
 * Keeps PasswordHelpDialog.selectedQuestion in step with the spinner selection.
 */
package mobi.quadelia.widget;

import android.view.View;
import android.widget.AdapterView;

final class QuestionSelectListener implements AdapterView.OnItemSelectedListener {
    private final PasswordHelpDialog dialog;

    QuestionSelectListener(PasswordHelpDialog dialog) {
        this.dialog = dialog;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner's initial selection lands here before any touch, so the first question
        // becomes the default; this needs questions to have at least one entry.
        if (dialog.spinnerTouched) {
            dialog.selectedQuestion = dialog.questionSpinner.getSelectedItem().toString();
        } else {
            dialog.selectedQuestion = dialog.questions[0];
        }
    }

    public final void onNothingSelected(AdapterView<?> parent) {}
}
