package mobi.obdetra;

import android.view.View;

final class RemoveClickListener implements android.view.View.OnClickListener {
    final MyGameListAdapter adapter;

    RemoveClickListener(MyGameListAdapter mygamelistadapter) {
        adapter = mygamelistadapter;
    }

    @Override
    public final void onClick(View view) {
        int i = ((MyGameViewHolder)view.getTag()).gameId;
        ActivityMyGameList.access$3100(adapter.activity, i);
        adapter.activity.actionMenuOpen = false;
    }
}
