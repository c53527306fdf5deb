/*
 * Re-syncs a ViewFlow when its adapter data changes. It looks for the adapter item equal to the
 * child currently shown, moves currentAdapterIndex to that position and then rebuilds the views.
 */
package mobi.quadelia.widget;

import android.database.DataSetObserver;
import android.view.View;

final class FlowDataObserver extends DataSetObserver {
    final ViewFlow flow;
    FlowDataObserver(ViewFlow flow) {
        this.flow = flow;
    }

    public final void onChanged() {
        View currentView = flow.getChildAt(flow.currentBufferIndex);

        // If there is no child at currentBufferIndex, or no item matches it, currentAdapterIndex
        // keeps its old value when refreshViews runs.
        if (currentView != null) {
            for (int i = 0; i < flow.adapter.getCount(); i++) {
                if (currentView.equals(flow.adapter
                        .getItem(i))) {
                    flow.currentAdapterIndex = i;
                    break;
                }
            }
        }
        flow.refreshViews();
    }

    public final void onInvalidated() {
    }
}
