/*
 * Opens the game info screen for a tapped recommendation, passing the item's game id and name.
 */
package mobi.obdetra;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mobi.quadelia.model.RecommendItem;

final class RecommendItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ActivityRecommendsList activity;

    RecommendItemClickListener(ActivityRecommendsList activityRecommendsList) {
        activity = activityRecommendsList;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0) {
            // The list position is shifted down by one to index the adapter's items, so position 3
            // maps to item 2.
            RecommendItem item = (RecommendItem)activity.listAdapter.getItems().get(position - 1);
            Intent intent = new Intent(activity, GameInfoActivity.class);
            intent.putExtra("", item.gameId);
            intent.putExtra("name", item.name);
            activity.startActivity(intent);
        }
    }
}
