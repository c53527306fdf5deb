package mobi.obdetra;

import android.view.View;

final class DeleteClickListener implements android.view.View.OnClickListener {
    final InstalledGameAdapter adapter;

    DeleteClickListener(InstalledGameAdapter mygamelistadapter) {
        adapter = mygamelistadapter;
    }

    @Override
    public final void onClick(View view) {
        int i = ((MyGameViewHolder)view.getTag()).appId;
        adapter.activity.commentGame(i);
        adapter.activity.expanded = false;
    }
}
