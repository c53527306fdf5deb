/*
 * Routes dialog cancellation to the activity's onKeyDown with KEYCODE_BACK and a null event, so
 * the activity's back handling must cope with a missing KeyEvent.
 */
package mobi.obdetra;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogCancelListener
    implements android.content.DialogInterface.OnCancelListener {
    Activity activity;

    public DialogCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // behave as if the back key was pressed
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
