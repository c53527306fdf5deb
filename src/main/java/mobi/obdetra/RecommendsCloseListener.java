/*
 * Click listener that closes the recommendations activity by calling finish on it.
 */
package mobi.obdetra;

import android.view.View;

final class RecommendsCloseListener implements android.view.View.OnClickListener {
    final ActivityRecommendsList activity;

    RecommendsCloseListener(ActivityRecommendsList activityRecommendsList) {
        activity = activityRecommendsList;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
