package mobi.obdetra;

import android.content.Intent;
import android.view.View;

/**
 * The tag is the row's MyGameViewHolder. The name is passed as the CharSequence shown in the row.
 */
final class GameDetailsListener
  implements View.OnClickListener
{
  final InstalledGameAdapter adapter;
  
  GameDetailsListener(InstalledGameAdapter paramInstalledGameAdapter)
  {
    this.adapter = paramInstalledGameAdapter;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.adapter.activity, GameInfoActivity.class);
    MyGameViewHolder localMyGameViewHolder = (MyGameViewHolder)paramView.getTag();
    localIntent.putExtra("id", localMyGameViewHolder.appId);
    localIntent.putExtra("name", localMyGameViewHolder.nameView.getText());
    this.adapter.activity.startActivity(localIntent);
    // Clearing expanded means the next click on any row opens its panel instead of collapsing it.
    this.adapter.activity.expanded = false;
  }
}
