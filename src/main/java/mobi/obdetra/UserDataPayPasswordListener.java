/*
 * Forwards the result of setting a pay password to UserDataModifyActivity as one of two message
 * codes through sendWhat. The codes are read from the activity's own fields, and the listener
 * holds no state beyond the activity reference.
 */
package mobi.obdetra;

import mobi.quadelia.widget.PayPasswordSetListener;

final class UserDataPayPasswordListener implements PayPasswordSetListener {
	final UserDataModifyActivity activity;

	UserDataPayPasswordListener(UserDataModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPayPasswordSet(boolean success) {
		// Success sends msgHasPayPwd, which shows the modify button. Failure sends msgNoPayPwd,
		// which shows the init button.
		if (success)
			this.activity.sendWhat(this.activity.msgHasPayPwd);
		else
			this.activity.sendWhat(this.activity.msgNoPayPwd);
	}
}
