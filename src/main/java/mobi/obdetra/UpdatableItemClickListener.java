/*
 * Opens the game info screen for a tapped updatable row. It reads the app id and name from the
 * UpdatableViewHolder that UpdatableListAdapter.newView stores as the row's tag.
 */
package mobi.obdetra;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class UpdatableItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ActivityUpdatableList activity;

    UpdatableItemClickListener(ActivityUpdatableList activityUpdatableList) {
        activity = activityUpdatableList;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        Intent intent = new Intent(activity, GameInfoActivity.class);
        UpdatableViewHolder holder = (UpdatableViewHolder)view.getTag();
        intent.putExtra("", holder.appId);
        intent.putExtra("name", holder.nameView.getText());
        activity.startActivity(intent);
    }
}
