package mobi.obdetra;

import android.view.View;

final class RecommendsCloseListener implements android.view.View.OnClickListener {
    final ActivityRecommendsList activity;

    RecommendsCloseListener(ActivityRecommendsList activityrecommendslist) {
        activity = activityrecommendslist;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
