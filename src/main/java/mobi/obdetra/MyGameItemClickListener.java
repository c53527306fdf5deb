/*
 * Toggles the action panel under a tapped installed-game row and keeps only one panel open. The
 * activity's expanded, expandedPosition and expandedLayout fields record which panel is open, and
 * InstalledGameAdapter.bindView reads them back when rows are bound again.
 */
package mobi.obdetra;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import mobi.quadelia.util.ResourceUtil;

final class MyGameItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ActivityMyGameList activity;
  
  MyGameItemClickListener(ActivityMyGameList paramActivityMyGameList)
  {
    this.activity = paramActivityMyGameList;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ResourceUtil.log("e", "onItemClick ", "positon  = " + position);
    // A second click on the expanded row collapses it.
    if ((MyGameItemClickListener.this.activity.expanded) && (MyGameItemClickListener.this.activity.expandedPosition == position))
    {
      // Only this row's panel is hidden; expandedLayout still refers to it.
      LinearLayout panel = (LinearLayout)view.findViewById(ResourceUtil.getResourceId(MyGameItemClickListener.this.activity, "j7_linearLayout", "id"));
      if (View.GONE != panel.getVisibility()) {
        panel.setVisibility(View.GONE);
      }
      MyGameItemClickListener.this.activity.expanded = false;
      return;
    }
    MyGameItemClickListener.this.activity.expandedPosition = position;
    LinearLayout panel = (LinearLayout)view.findViewById(ResourceUtil.getResourceId(MyGameItemClickListener.this.activity, "j7_linearLayout", "id"));
    panel.setVisibility(View.VISIBLE);
    // Hiding the previously tracked panel, when it belongs to another row, is what closes the old
    // row when a new one opens.
    if ((MyGameItemClickListener.this.activity.expandedLayout != null) && (MyGameItemClickListener.this.activity.expandedLayout != panel)) {
      MyGameItemClickListener.this.activity.expandedLayout.setVisibility(View.GONE);
    }
    MyGameItemClickListener.this.activity.expandedLayout = ((LinearLayout)view.findViewById(ResourceUtil.getResourceId(MyGameItemClickListener.this.activity, "j7_linearLayout", "id")));
    MyGameItemClickListener.this.activity.expanded = true;
    // With a screen height of 800 the threshold is 2, otherwise 4. For example, with
    // visibleItemCount 6 and height 800, position 5 passes both tests and the list scrolls to 6,
    // so the opened panel comes into view.
    int scrollThreshold = MyGameItemClickListener.this.activity.screenHeight == 800 ? 2 : 4;
    if ((position >= -1 + MyGameItemClickListener.this.activity.visibleItemCount) && (position > scrollThreshold)) {
      MyGameItemClickListener.this.activity.listView.smoothScrollToPosition(position + 1);
    }
  }
}
