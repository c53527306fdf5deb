/*
 * Negative button of the uninstall dialog; it does nothing, so the dialog just closes and nothing
 * is uninstalled.
 */
package mobi.obdetra;

import android.content.DialogInterface;

final class UninstallCancelListener
  implements DialogInterface.OnClickListener
{
  final UninstallClickListener owner;
  
  UninstallCancelListener(UninstallClickListener owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {}
}
