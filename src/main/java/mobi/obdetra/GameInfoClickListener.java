package mobi.obdetra;

import android.content.Intent;
import android.view.View;

final class GameInfoClickListener implements android.view.View.OnClickListener {
    final InstalledGameAdapter adapter;

    GameInfoClickListener(InstalledGameAdapter mygamelistadapter) {
        adapter = mygamelistadapter;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.activity, GameInfoActivity.class);
        MyGameViewHolder mygameviewholder = (MyGameViewHolder)view.getTag();
        intent.putExtra("", mygameviewholder.appId);
        intent.putExtra("name", mygameviewholder.nameView.getText());
        adapter.activity.startActivity(intent);
        adapter.activity.expanded = false;
    }
}
