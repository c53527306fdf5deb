/*
 * Turns codes posted by the account home into UI actions on the handler's thread: prompt dialogs
 * for login errors and charge results, and hiding the question button. The codes are compared with
 * the activity's fields rather than fixed values, and unmatched codes are ignored.
 */
package mobi.obdetra;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.MessageDialog;

/**
 * 账户管理主页,消息处理
 */
final class AccountHomeMessageHandler extends Handler {
	final AccountHomeActivity activity;

	AccountHomeMessageHandler(AccountHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == this.activity.msgLoginError) {

			Log.e("Handler", " Handler ====================== " + this.activity.context);

			// The dialog body comes from the message's data bundle under the key msg; the title is
			// the prompt string resource.
			MessageDialog messageDialog = new MessageDialog(this.activity.context, this.activity.context.getResources().getString(
					ResourceUtil.getResourceId(this.activity.context, "j7_prompt", "string")), msg.getData().getString("msg"));
			messageDialog.show();
		}
		else if (msg.what == this.activity.msgChargeResult) {
			// Before this dialog is built, the activity itself becomes the shared context, so this
			// and later uses of activity.context refer to the activity.
			this.activity.context = this.activity;
			MessageDialog messageDialog = new MessageDialog(this.activity.context, this.activity.context.getResources().getString(
					ResourceUtil.getResourceId(this.activity.context, "j7_prompt", "string")), msg.getData().getString("msg"));
			messageDialog.show();
		}
		else if (msg.what == this.activity.msgHideQuestion) {
			Button questionButton = (Button)this.activity.findViewById(ResourceUtil.getResourceId(this.activity.context, "j7_question", "id"));
			// GONE removes the button and its space from the layout.
			questionButton.setVisibility(View.GONE);
		}
	}
}
