/*
 * Swallows long presses on installed-game rows: returning true marks them as handled, so no item
 * click or context menu follows.
 */
package mobi.obdetra;

import android.view.View;
import android.widget.AdapterView;

final class MyGameLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final ActivityMyGameList activity;
  
  MyGameLongClickListener(ActivityMyGameList activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
  {
    return true;
  }
}
