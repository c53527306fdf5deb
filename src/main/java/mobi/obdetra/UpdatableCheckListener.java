/*
 * Forwards each boolean result from a row's download button to the updatable list activity's
 * onStateChanged.
 */
package mobi.obdetra;

import mobi.quadelia.widget.BooleanResultListener;

final class UpdatableCheckListener implements BooleanResultListener {
    final UpdatableListAdapter adapter;

    UpdatableCheckListener(UpdatableListAdapter updatableListAdapter) {
        adapter = updatableListAdapter;
    }

    @Override
    public final void onBooleanResult(boolean flag) {
        adapter.activity.onStateChanged(flag);
    }
}
