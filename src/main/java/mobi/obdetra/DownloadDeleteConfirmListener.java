package mobi.obdetra;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import mobi.quadelia.download.DownloadInfo;
import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.service.DownloadService;

/**
 * Deletes the download whose id is in activity.selectedAppId.
 */
final class DownloadDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final DownloadLongClickListener longClickListener;
  
  DownloadDeleteConfirmListener(DownloadLongClickListener paramDownloadLongClickListener)
  {
    this.longClickListener = paramDownloadLongClickListener;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    DownloadManager localDownloadManager = DownloadManager.getInstance(this.longClickListener.activity);
    DownloadInfo localDownloadInfo1 = localDownloadManager.getInfo(this.longClickListener.activity.selectedAppId);
    if (localDownloadInfo1 != null)
    {
      // Status 2 on either the stored record or the task record sends the service intent. A
      // missing stored record skips this and goes straight to deletion.
      DownloadInfo localDownloadInfo2 = localDownloadManager.getTaskInfo(this.longClickListener.activity.selectedAppId);
      // A running download is stopped through the service before the record is deleted.
      if ((localDownloadInfo1.status == 2) || ((localDownloadInfo2 != null) && (localDownloadInfo2.status == 2)))
      {
        Intent localIntent = new Intent(this.longClickListener.activity.getBaseContext(), DownloadService.class);
        localIntent.putExtra("apkUrl", localDownloadInfo1.apkUrl);
        localIntent.putExtra("appId", localDownloadInfo1.appId);
        localIntent.putExtra("name", localDownloadInfo1.name);
        localIntent.putExtra("apkName", localDownloadInfo1.apkName);
        localIntent.putExtra("status", 5);
        this.longClickListener.activity.startService(localIntent);
      }
    }
    // Deletion and notification cancel run even when getInfo returned null. The notification id is
    // the app id.
    localDownloadManager.delete(this.longClickListener.activity.selectedAppId);
    ((NotificationManager)this.longClickListener.activity.getSystemService("notification")).cancel(this.longClickListener.activity.selectedAppId);
    // Refresh runs last so the list is rebuilt after the record is gone.
    this.longClickListener.activity.refreshList();
  }
}
