/*
 * Click listener on the recommendations screen that starts the my-games activity with an explicit
 * intent, without finishing the current screen.
 */
package mobi.obdetra;

import android.content.Intent;
import android.view.View;

final class MyGamesOpenListener implements android.view.View.OnClickListener {
    final ActivityRecommendsList activity;

    MyGamesOpenListener(ActivityRecommendsList activityRecommendsList) {
        activity = activityRecommendsList;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ActivityMyGames.class);
        activity.startActivity(intent);
    }
}
