/*
 * Click listener that closes the my-games activity by calling finish on it.
 */
package mobi.obdetra;

import android.view.View;

final class FinishClickListener implements android.view.View.OnClickListener {
    final ActivityMyGames activity;

    FinishClickListener(ActivityMyGames activityMyGames) {
        activity = activityMyGames;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
