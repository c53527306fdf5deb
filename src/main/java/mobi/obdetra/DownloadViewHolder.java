/*
 * Holds the views and app id of one download row. DownloadListAdapter fills every field when it
 * builds the row, and DownloadLongClickListener reads appId and nameView back.
 */
package mobi.obdetra;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.quadelia.widget.DownloadButton;

public final class DownloadViewHolder
{
  public TextView nameView;
  public ImageView iconView;
  public TextView sizeView;
  public DownloadButton actionButton;
  public TextView versionView;
  public int appId;
  public ProgressBar progressBar;
  public TextView percentageView;
  final ActivityDownloadList activity;
  
  public DownloadViewHolder(ActivityDownloadList activity)
  {
    this.activity = activity;
  }
}
