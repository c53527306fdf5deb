/*
 * Stores the clicked row's app id in the activity's selectedAppId, then asks for confirmation with
 * an AlertDialog built on the activity's parent. The message includes the row's displayed name. OK
 * goes to UninstallOkListener and cancel to UninstallLayoutCancelListener, and each is handed this
 * listener.
 */
package mobi.obdetra;

import android.app.AlertDialog;
import android.view.View;

import mobi.quadelia.util.ResourceUtil;

final class UninstallLayoutClickListener implements android.view.View.OnClickListener {
    final InstalledGameAdapter adapter;

    UninstallLayoutClickListener(InstalledGameAdapter installedGameAdapter) {
        adapter = installedGameAdapter;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view must carry a MyGameViewHolder tag, which supplies both the app id and
        // the name view.
        MyGameViewHolder holder = (MyGameViewHolder)view.getTag();
        // The id is stored before the dialog opens, since the button listeners are given this
        // listener rather than the holder.
        adapter.activity.selectedAppId = holder.appId;
        (new android.app.AlertDialog.Builder(adapter.activity.getParent())).setTitle("").setMessage((new StringBuilder("\u786E\u8BA4\u8981\u5378\u8F7D\u201C")).append(holder.nameView.getText()).append("").toString()).setPositiveButton(adapter.activity.getResources().getString(ResourceUtil.getId(adapter.activity, "j7_alert_dialog_ok", "string")), new UninstallOkListener(this)).setNegativeButton(adapter.activity.getResources().getString(ResourceUtil.getId(adapter.activity, "j7_alert_dialog_cancel", "string")), new UninstallLayoutCancelListener(this)).show();
    }
}
