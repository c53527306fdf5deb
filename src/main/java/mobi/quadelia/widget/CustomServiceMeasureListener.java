/*
 * Stores the bar's measured height into barHeight on the first pre-draw, sets measured so later
 * passes skip that, and returns true so drawing always goes ahead.
 */
package mobi.quadelia.widget;

import android.view.ViewTreeObserver;

final class CustomServiceMeasureListener implements ViewTreeObserver.OnPreDrawListener {
    final CustomServiceBar bar;
    CustomServiceMeasureListener(CustomServiceBar bar) {
        this.bar = bar;
    }
    public final boolean onPreDraw() {
        if (!bar.measured) {
            bar.barHeight = bar.barView.getMeasuredHeight();
            bar.measured = true;
        }
        return true;
    }
}
