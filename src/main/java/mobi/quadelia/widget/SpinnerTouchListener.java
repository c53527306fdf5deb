/*
 * On any touch of the question spinner, marks it as touched and refreshes the adapter so the
 * closed spinner switches from the prompt to real question text.
 */
package mobi.quadelia.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

final class SpinnerTouchListener implements View.OnTouchListener {
    private final PasswordHelpDialog dialog;

    SpinnerTouchListener(PasswordHelpDialog dialog) {
        this.dialog = dialog;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        dialog.spinnerTouched = true;
        ((BaseAdapter) dialog.questionAdapter).notifyDataSetChanged();
        // Returning false leaves the touch to the spinner, so it still opens its list.
        return false;
    }
}
