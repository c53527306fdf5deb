/*
 * Switches the profile edit screen between its two pay password buttons from posted codes. Each
 * branch hides one button before showing the other, so after either code exactly one is visible.
 * Unmatched codes change nothing.
 */
package mobi.obdetra;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class UserDataModifyHandler extends Handler {

	final UserDataModifyActivity activity;

	UserDataModifyHandler(UserDataModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msgNoPayPwd shows the init button; msgHasPayPwd shows the modify button.
		// UserDataPayPasswordListener sends these codes.
		if (msg.what == this.activity.msgNoPayPwd) {
			this.activity.modifyPayPwButton.setVisibility(View.GONE);
			this.activity.initPayPwButton.setVisibility(View.VISIBLE);
		}
		else if (msg.what == this.activity.msgHasPayPwd) {
			this.activity.initPayPwButton.setVisibility(View.GONE);
			this.activity.modifyPayPwButton.setVisibility(View.VISIBLE);
		}
	}
}
