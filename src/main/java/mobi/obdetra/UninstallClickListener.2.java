package mobi.obdetra;

import android.view.View;

final class UninstallClickListener implements android.view.View.OnClickListener {
    final MyGameListAdapter adapter;

    UninstallClickListener(MyGameListAdapter mygamelistadapter) {
        adapter = mygamelistadapter;
    }

    @Override
    public final void onClick(View view) {
        int i = ((MyGameViewHolder)view.getTag()).gameId;
        ActivityMyGameList.access$2700(adapter.activity, i);
        adapter.activity.actionMenuOpen = false;
    }
}
