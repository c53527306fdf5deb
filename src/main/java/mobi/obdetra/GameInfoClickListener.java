package mobi.obdetra;

import android.content.Intent;
import android.view.View;

final class GameInfoClickListener implements android.view.View.OnClickListener {
    final MyGameListAdapter adapter;

    GameInfoClickListener(MyGameListAdapter mygamelistadapter) {
        adapter = mygamelistadapter;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.activity, GameInfoActivity.class);
        MyGameViewHolder mygameviewholder = (MyGameViewHolder)view.getTag();
        intent.putExtra("", mygameviewholder.gameId);
        intent.putExtra("name", mygameviewholder.name.getText());
        adapter.activity.startActivity(intent);
        adapter.activity.actionMenuOpen = false;
    }
}
