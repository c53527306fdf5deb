/*
 * On confirmation, looks up the selected app's DownloadManager record by selectedAppId and passes
 * its package name to ResourceUtil.uninstallApp together with the parent activity.
 */
package mobi.obdetra;

import android.content.DialogInterface;

import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.util.ResourceUtil;

final class UninstallConfirmListener
  implements DialogInterface.OnClickListener
{
  final UninstallClickListener owner;
  
  UninstallConfirmListener(UninstallClickListener owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    DownloadManager downloadManager = DownloadManager.getInstance(this.owner.adapter.activity);
    // A record must exist for the id, because packageName is read from it directly.
    ResourceUtil.uninstallApp(this.owner.adapter.activity.getParent(), downloadManager.getInfo(this.owner.adapter.activity.selectedAppId).packageName);
  }
}
