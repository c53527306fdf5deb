package mobi.obdetra;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import mobi.quadelia.util.ResourceUtil;

/**
 * Keeps at most one row's j7_linearLayout panel open. activity.expanded, expandedPosition and
 * expandedLayout track that row.
 */
final class MyGameItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ActivityMyGameList activity;
  
  MyGameItemClickListener(ActivityMyGameList paramActivityMyGameList)
  {
    this.activity = paramActivityMyGameList;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ResourceUtil.log("e", "onItemClick ", "positon  = " + paramInt);
    // A second click on the expanded row collapses it.
    if ((MyGameItemClickListener.this.activity.expanded) && (MyGameItemClickListener.this.activity.expandedPosition == paramInt))
    {
      LinearLayout localLinearLayout2 = (LinearLayout)paramView.findViewById(ResourceUtil.getResourceId(MyGameItemClickListener.this.activity, "j7_linearLayout", "id"));
      // 8 is View.GONE and 0 is View.VISIBLE.
      if (8 != localLinearLayout2.getVisibility()) {
        localLinearLayout2.setVisibility(8);
      }
      MyGameItemClickListener.this.activity.expanded = false;
      return;
    }
    MyGameItemClickListener.this.activity.expandedPosition = paramInt;
    LinearLayout localLinearLayout1 = (LinearLayout)paramView.findViewById(ResourceUtil.getResourceId(MyGameItemClickListener.this.activity, "j7_linearLayout", "id"));
    localLinearLayout1.setVisibility(0);
    // Hides the panel of the previously opened row when a different row is opened.
    if ((MyGameItemClickListener.this.activity.expandedLayout != null) && (MyGameItemClickListener.this.activity.expandedLayout != localLinearLayout1)) {
      MyGameItemClickListener.this.activity.expandedLayout.setVisibility(8);
    }
    MyGameItemClickListener.this.activity.expandedLayout = ((LinearLayout)paramView.findViewById(ResourceUtil.getResourceId(MyGameItemClickListener.this.activity, "j7_linearLayout", "id")));
    MyGameItemClickListener.this.activity.expanded = true;
    // The threshold is 2 when screenHeight is 800, otherwise 4. With visibleItemCount 6 and
    // screenHeight 800, clicking position 5 scrolls to position 6 so the opened panel comes into
    // view.
    int i = MyGameItemClickListener.this.activity.screenHeight == 800 ? 2 : 4;
    if ((paramInt >= -1 + MyGameItemClickListener.this.activity.visibleItemCount) && (paramInt > i)) {
      MyGameItemClickListener.this.activity.listView.smoothScrollToPosition(paramInt + 1);
    }
  }
}
