/*
 * Runs when deletion is confirmed. It reads the app id that DownloadLongClickListener stored on
 * the activity before showing the dialog. If the saved record or the live task reports status 2,
 * it asks DownloadService to stop the download. It then deletes the record, cancels the
 * notification whose id is that app id, and refreshes the list.
 */
package mobi.obdetra;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import mobi.quadelia.download.DownloadInfo;
import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.service.DownloadService;

final class DownloadDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final DownloadLongClickListener longClickListener;
  
  DownloadDeleteConfirmListener(DownloadLongClickListener paramDownloadLongClickListener)
  {
    this.longClickListener = paramDownloadLongClickListener;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    DownloadManager downloadManager = DownloadManager.getInstance(this.longClickListener.activity);
    DownloadInfo info = downloadManager.getInfo(this.longClickListener.activity.selectedAppId);
    if (info != null)
    {
      // The live task record can differ from the stored one, so both are checked; either one being
      // at status 2 is enough.
      DownloadInfo taskInfo = downloadManager.getTaskInfo(this.longClickListener.activity.selectedAppId);
      // A running download is stopped through the service before the record is deleted.
      if ((info.status == 2) || ((taskInfo != null) && (taskInfo.status == 2)))
      {
        Intent intent = new Intent(this.longClickListener.activity.getBaseContext(), DownloadService.class);
        intent.putExtra("apkUrl", info.apkUrl);
        intent.putExtra("appId", info.appId);
        intent.putExtra("name", info.name);
        intent.putExtra("apkName", info.apkName);
        intent.putExtra("status", 5);
        this.longClickListener.activity.startService(intent);
      }
    }
    // Deletion and the notification cancel run even when no record was found for the id.
    downloadManager.delete(this.longClickListener.activity.selectedAppId);
    ((NotificationManager)this.longClickListener.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(this.longClickListener.activity.selectedAppId);
    this.longClickListener.activity.refreshList();
  }
}
