/*
 * Spinner adapter over the dialog's questions array, with position doubling as the item id. The
 * closed spinner uses a custom row that shows a prompt string until spinnerTouched is set, and
 * after that the question at position. The open list uses the platform dropdown row. Views passed
 * back as convertView are reused instead of being inflated again.
 */
package mobi.quadelia.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import mobi.quadelia.util.ResourceUtil;

final class QuestionSpinnerAdapter extends BaseAdapter {
    private final PasswordHelpDialog dialog;
    
    QuestionSpinnerAdapter(PasswordHelpDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    public final int getCount() {
        return dialog.questions.length;
    }

    public final Object getItem(int position) {
        return dialog.questions[position];
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Scratch reference that each getView or getDropDownView call reassigns; it carries nothing
     * between calls.
     */
    private TextView itemTextView;
    
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = dialog.inflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
        }
        itemTextView = (TextView) convertView.findViewById(android.R.id.text1);
        itemTextView.setText(dialog.questions[position]);
        return convertView;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = dialog.inflater.inflate(ResourceUtil.getIdentifier(dialog.context, "j7_row_spinner", "layout"), null);
        }
        itemTextView = (TextView) convertView.findViewById(ResourceUtil.getIdentifier(dialog.context, "j7_spinnerTarget", "id"));
        // Until the spinner is touched every position shows the same prompt, so no question
        // appears preselected; SpinnerTouchListener refreshes the adapter to switch modes.
        if (!dialog.spinnerTouched) {
            itemTextView.setText(ResourceUtil.getIdentifier(dialog.context, "j7_select_password_help_question", "string"));
        } else {
            itemTextView.setText(dialog.questions[position]);
        }
        return convertView;
    }
}
