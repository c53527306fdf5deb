/*
 * Turns message codes held in AccountBindActivity fields into UI work on the handler's thread. The
 * bind and one-key-bind codes call activity.bindAccount with "" or "auto" and then show a
 * cancelable progress dialog. The input-error code shows a prompt dialog with the text stored
 * under "msg" in the message data. The refresh code asks gameCenter to redo the bind login.
 */
package mobi.obdetra;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.MessageDialog;

final class AccountBindHandler extends Handler {

	final AccountBindActivity activity;
	
	AccountBindHandler(AccountBindActivity accountBindActivity){
		super();
		activity = accountBindActivity;
	}
	
	@Override
	public final void handleMessage(Message msg) { 
		super.handleMessage(msg);
		// The game center is pointed at this activity for every message, including codes that
		// match none of the branches below.
		activity.gameCenter.setActivity(activity);
		if (msg.what == activity.msgBind){ // 绑定
			activity.bindAccount("");
			activity.progressDialog = ProgressDialog.show(activity, activity.getResources().getString(ResourceUtil.getId(activity.context, "j7_account_bind", "string")), activity.getResources().getString(ResourceUtil.getId(activity.context, "j7_waiting", "string")));
			// bindAccount runs before the dialog is created, and the dialog is kept in
			// activity.progressDialog; because it is cancelable, back closes it while the bind is
			// still pending.
			activity.progressDialog.setCancelable(true);
		} else if (msg.what == activity.msgAutoBind){ // 一键绑定
			activity.bindAccount("auto");
			activity.progressDialog = ProgressDialog.show(activity, activity.getResources().getString(ResourceUtil.getId(activity.context, "j7_account_bind_auto", "string")), activity.getResources().getString(ResourceUtil.getId(activity.context, "j7_waiting", "string")));
			activity.progressDialog.setCancelable(true);
		} else if (msg.what == activity.msgInputError){ // 输入错误
			String errorMsg = msg.getData().getString("msg");
			new MessageDialog(activity.context, activity.context.getResources().getString(ResourceUtil.getId(activity.context, "j7_prompt", "string")), errorMsg).show();
		}
		else if (msg.what == activity.msgRefresh){
			activity.gameCenter.doBindLogin(activity);
		}
	}
}
