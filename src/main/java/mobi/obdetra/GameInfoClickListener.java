/*
 * Opens the game info screen for the row whose holder is tagged on the clicked view, passing the
 * holder's app id and displayed name. It then clears the activity's expanded flag.
 */
package mobi.obdetra;

import android.content.Intent;
import android.view.View;

final class GameInfoClickListener implements android.view.View.OnClickListener {
    final InstalledGameAdapter adapter;

    GameInfoClickListener(InstalledGameAdapter installedGameAdapter) {
        adapter = installedGameAdapter;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.activity, GameInfoActivity.class);
        // The clicked view must carry a MyGameViewHolder as its tag, or this cast fails.
        MyGameViewHolder holder = (MyGameViewHolder)view.getTag();
        intent.putExtra("", holder.appId);
        intent.putExtra("name", holder.nameView.getText());
        adapter.activity.startActivity(intent);
        adapter.activity.expanded = false;
    }
}
