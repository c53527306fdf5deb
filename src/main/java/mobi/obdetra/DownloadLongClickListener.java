/*
 * On a long press, stores the row's app id on the activity and asks for confirmation to delete it.
 * DownloadDeleteConfirmListener reads that id back, and DownloadCancelListener does nothing.
 */
package mobi.obdetra;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import mobi.quadelia.util.ResourceUtil;

final class DownloadLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final ActivityDownloadList activity;
  
  DownloadLongClickListener(ActivityDownloadList activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
  {
    // The tag is the DownloadViewHolder that getChildView set on the row.
    DownloadViewHolder holder = (DownloadViewHolder)view.getTag();
    this.activity.selectedAppId = holder.appId;
    // The dialog is built on the parent activity rather than on this one.
    new AlertDialog.Builder(this.activity.getParent()).setTitle("提示").setMessage("确认要删除“" + holder.nameView.getText() + "”吗？").setPositiveButton(ResourceUtil.getResourceId(this.activity, "j7_alert_dialog_ok", "string"), new DownloadDeleteConfirmListener(this)).setNegativeButton(ResourceUtil.getResourceId(this.activity, "j7_alert_dialog_cancel", "string"), new DownloadCancelListener(this)).show();
    // True consumes the press, so no click follows it.
    return true;
  }
}
