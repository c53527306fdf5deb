package mobi.obdetra;

import android.app.AlertDialog;
import android.view.View;

import mobi.quadelia.util.ResourceUtil;

final class UninstallConfirmListener implements android.view.View.OnClickListener {
    final MyGameListAdapter adapter;

    UninstallConfirmListener(MyGameListAdapter mygamelistadapter) {
        adapter = mygamelistadapter;
    }

    @Override
    public final void onClick(View view) {
        MyGameViewHolder mygameviewholder = (MyGameViewHolder)view.getTag();
        adapter.activity.selectedGameId = mygameviewholder.gameId;
        (new android.app.AlertDialog.Builder(adapter.activity.getParent())).setTitle("").setMessage((new StringBuilder("\u786E\u8BA4\u8981\u5378\u8F7D\u201C")).append(mygameviewholder.name.getText()).append("").toString()).setPositiveButton(adapter.activity.getResources().getString(ResourceUtil.getId(adapter.activity, "j7_alert_dialog_ok", "string")), new UninstallOkListener(this)).setNegativeButton(adapter.activity.getResources().getString(ResourceUtil.getId(adapter.activity, "j7_alert_dialog_cancel", "string")), new UninstallCancelListener(this)).show();
    }
}
