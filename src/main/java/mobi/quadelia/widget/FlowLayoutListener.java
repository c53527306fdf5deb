/*
 * One-shot layout hook for ViewFlow: on the first global layout it removes the listener held in
 * flow.globalLayoutListener, then reapplies currentAdapterIndex through setSelection.
 */
package mobi.quadelia.widget;

import android.view.ViewTreeObserver;

final class FlowLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    private final ViewFlow flow;

    FlowLayoutListener(ViewFlow flow) {
        this.flow = flow;
    }

    public final void onGlobalLayout() {
        flow.getViewTreeObserver().removeGlobalOnLayoutListener(flow.globalLayoutListener);
        flow.setSelection(flow.currentAdapterIndex);
    }
}
