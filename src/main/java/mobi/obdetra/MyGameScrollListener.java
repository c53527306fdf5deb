/*
 * Keeps the activity's visibleItemCount current on every scroll callback. MyGameItemClickListener
 * compares that count with a tapped position to decide whether to scroll, and scroll state changes
 * are ignored.
 */
package mobi.obdetra;

import android.widget.AbsListView;

final class MyGameScrollListener
  implements AbsListView.OnScrollListener
{
  final ActivityMyGameList activity;
  
  MyGameScrollListener(ActivityMyGameList paramActivityMyGameList)
  {
    this.activity = paramActivityMyGameList;
  }
  
  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    MyGameScrollListener.this.activity.visibleItemCount = visibleItemCount;
  }
  
  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState) {}
}
