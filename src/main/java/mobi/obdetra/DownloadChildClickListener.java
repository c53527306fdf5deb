package mobi.obdetra;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import mobi.quadelia.download.DownloadInfo;

/**
 * Opens the game info screen for the tapped child. Group and child positions index
 * activity.downloadLists, so that list must have the same shape as the adapter's children.
 */
final class DownloadChildClickListener
  implements ExpandableListView.OnChildClickListener
{
  final ActivityDownloadList activity;
  
  DownloadChildClickListener(ActivityDownloadList paramActivityDownloadList)
  {
    this.activity = paramActivityDownloadList;
  }
  
  @Override
  public final boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong)
  {
    Intent localIntent = new Intent(DownloadChildClickListener.this.activity, GameInfoActivity.class);
    DownloadInfo localDownloadInfo = (DownloadInfo)((ArrayList)DownloadChildClickListener.this.activity.downloadLists.get(paramInt1)).get(paramInt2);
    localIntent.putExtra("id", localDownloadInfo.appId);
    localIntent.putExtra("name", localDownloadInfo.name);
    DownloadChildClickListener.this.activity.startActivity(localIntent);
    // Returning true marks the click as handled.
    return true;
  }
}
