package mobi.obdetra;

import android.view.View;

final class Layout3ClickListener implements android.view.View.OnClickListener {
    final InstalledGameAdapter adapter;

    Layout3ClickListener(InstalledGameAdapter mygamelistadapter) {
        adapter = mygamelistadapter;
    }

    @Override
    public final void onClick(View view) {
        int i = ((MyGameViewHolder)view.getTag()).appId;
        adapter.activity.shareGame(i);
        adapter.activity.expanded = false;
    }
}
