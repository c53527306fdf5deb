package mobi.obdetra;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Keeps exactly one of the two pay-password buttons visible.
 */
final class UserDataModifyHandler extends Handler {

	final UserDataModifyActivity activity;

	UserDataModifyHandler(UserDataModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 9 shows the init button; 10 shows the modify button. UserDataDialogListener sends these
		// codes.
		if (msg.what == 9) {
			this.activity.modifyPayPwButton.setVisibility(View.GONE);
			this.activity.initPayPwButton.setVisibility(View.VISIBLE);
		}
		else if (msg.what == 10) {
			this.activity.initPayPwButton.setVisibility(View.GONE);
			this.activity.modifyPayPwButton.setVisibility(View.VISIBLE);
		}
	}
}
