/*
 * Opens GameInfoActivity for the tapped download row, passing the app's id and name as extras.
 */
package mobi.obdetra;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import mobi.quadelia.download.DownloadInfo;

final class DownloadChildClickListener
  implements ExpandableListView.OnChildClickListener
{
  final ActivityDownloadList activity;
  
  DownloadChildClickListener(ActivityDownloadList activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id)
  {
    Intent intent = new Intent(DownloadChildClickListener.this.activity, GameInfoActivity.class);
    // The group and child indices are applied to activity.downloadLists, so those lists must line
    // up with the rows the adapter shows.
    DownloadInfo info = (DownloadInfo)((ArrayList)DownloadChildClickListener.this.activity.downloadLists.get(groupPosition)).get(childPosition);
    intent.putExtra("id", info.appId);
    intent.putExtra("name", info.name);
    DownloadChildClickListener.this.activity.startActivity(intent);
    // Returning true marks the click as handled.
    return true;
  }
}
