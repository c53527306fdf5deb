package mobi.obdetra;

import android.view.View;
import android.widget.AdapterView;

final class MyGameLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final ActivityMyGameList activity;
  
  MyGameLongClickListener(ActivityMyGameList paramActivityMyGameList)
  {
    this.activity = paramActivityMyGameList;
  }
  
  @Override
  public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Returning true consumes the long press, so no item click follows it.
    return true;
  }
}
