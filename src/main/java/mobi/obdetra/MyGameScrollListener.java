package mobi.obdetra;

import android.widget.AbsListView;

/**
 * Records how many rows are visible for the click listener's scroll check. Scroll state changes
 * are ignored.
 */
final class MyGameScrollListener
  implements AbsListView.OnScrollListener
{
  final ActivityMyGameList activity;
  
  MyGameScrollListener(ActivityMyGameList paramActivityMyGameList)
  {
    this.activity = paramActivityMyGameList;
  }
  
  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    MyGameScrollListener.this.activity.visibleItemCount = paramInt2;
  }
  
  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {}
}
