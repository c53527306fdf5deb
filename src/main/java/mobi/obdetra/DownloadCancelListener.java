/*
 * Negative-button handler for the delete dialog; it does nothing, so choosing it only closes the
 * dialog without deleting anything.
 */
package mobi.obdetra;

import android.content.DialogInterface;

final class DownloadCancelListener
  implements DialogInterface.OnClickListener
{
  final DownloadLongClickListener longClickListener;
  
  DownloadCancelListener(DownloadLongClickListener longClickListener)
  {
    this.longClickListener = longClickListener;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
