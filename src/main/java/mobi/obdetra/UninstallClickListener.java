/*
 * Asks the user to confirm uninstalling an installed game. The app id from the clicked view's
 * MyGameViewHolder tag is stored in the activity's selectedAppId before the dialog opens, and
 * UninstallConfirmListener reads it from there.
 */
package mobi.obdetra;

import android.app.AlertDialog;
import android.view.View;

import mobi.quadelia.util.ResourceUtil;

final class UninstallClickListener
  implements View.OnClickListener
{
  final InstalledGameAdapter adapter;
  
  UninstallClickListener(InstalledGameAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(View view)
  {
    MyGameViewHolder holder = (MyGameViewHolder)view.getTag();
    this.adapter.activity.selectedAppId = holder.appId;
    // The dialog is built on the parent activity, and both button labels are resolved to strings
    // from resources.
    new AlertDialog.Builder(this.adapter.activity.getParent()).setTitle("提示").setMessage("确认要卸载“" + holder.nameView.getText() + "”吗？").setPositiveButton(this.adapter.activity.getResources().getString(ResourceUtil.getResourceId(this.adapter.activity, "j7_alert_dialog_ok", "string")), new UninstallConfirmListener(this)).setNegativeButton(this.adapter.activity.getResources().getString(ResourceUtil.getResourceId(this.adapter.activity, "j7_alert_dialog_cancel", "string")), new UninstallCancelListener(this)).show();
  }
}
