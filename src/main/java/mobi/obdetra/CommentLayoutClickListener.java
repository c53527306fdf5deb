/*
 * Does the same as CommentButtonClickListener for the comment layout: it reads appId from the
 * view's MyGameViewHolder tag, opens the comment screen and clears expanded.
 */
package mobi.obdetra;

import android.view.View;

final class CommentLayoutClickListener implements android.view.View.OnClickListener {
    final InstalledGameAdapter adapter;

    CommentLayoutClickListener(InstalledGameAdapter installedGameAdapter) {
        adapter = installedGameAdapter;
    }

    @Override
    public final void onClick(View view) {
        int appId = ((MyGameViewHolder)view.getTag()).appId;
        adapter.activity.commentGame(appId);
        adapter.activity.expanded = false;
    }
}
