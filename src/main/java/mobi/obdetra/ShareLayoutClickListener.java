/*
 * Reads the app id from the MyGameViewHolder tagged on the clicked view, asks the adapter's
 * activity to share that game, then clears its expanded flag. The view's tag must be a
 * MyGameViewHolder.
 */
package mobi.obdetra;

import android.view.View;

final class ShareLayoutClickListener implements android.view.View.OnClickListener {
    final InstalledGameAdapter adapter;

    ShareLayoutClickListener(InstalledGameAdapter installedGameAdapter) {
        adapter = installedGameAdapter;
    }

    @Override
    public final void onClick(View view) {
        int appId = ((MyGameViewHolder)view.getTag()).appId;
        adapter.activity.shareGame(appId);
        adapter.activity.expanded = false;
    }
}
