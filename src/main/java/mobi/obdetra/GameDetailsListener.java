/*
 * Opens GameInfoActivity for an installed game, using the MyGameViewHolder tagged on the clicked
 * view for the id and name.
 */
package mobi.obdetra;

import android.content.Intent;
import android.view.View;

final class GameDetailsListener
  implements View.OnClickListener
{
  final InstalledGameAdapter adapter;
  
  GameDetailsListener(InstalledGameAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.adapter.activity, GameInfoActivity.class);
    MyGameViewHolder holder = (MyGameViewHolder)view.getTag();
    intent.putExtra("id", holder.appId);
    intent.putExtra("name", holder.nameView.getText());
    this.adapter.activity.startActivity(intent);
    // Clearing expanded means that later binds show no row's panel open.
    this.adapter.activity.expanded = false;
  }
}
