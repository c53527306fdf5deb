package mobi.obdetra;

import android.view.View;

final class UpdateClickListener implements android.view.View.OnClickListener {
    final InstalledGameAdapter adapter;

    UpdateClickListener(InstalledGameAdapter mygamelistadapter) {
        adapter = mygamelistadapter;
    }

    @Override
    public final void onClick(View view) {
        int i = ((MyGameViewHolder)view.getTag()).appId;
        adapter.activity.shareGame(i);
        adapter.activity.expanded = false;
    }
}
