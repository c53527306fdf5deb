/*
 * Click handler that dismisses the help popup of the CustomServiceBar it was created with.
 */
package mobi.quadelia.widget;

import android.view.View;

final class ClosePopupListener implements View.OnClickListener {
    final CustomServiceBar bar;
    ClosePopupListener(CustomServiceBar bar) {
        this.bar = bar;
    }
    public final void onClick(View v) {
        bar.popup.dismiss();
    }
}
