/*
 * Handles the login result on the account home screen. It closes any showing progress dialog, then
 * moves on or reports the error. Logout results are ignored.
 */
package mobi.obdetra;

import mobi.quadelia.account.LoginListener;

/**
 * 账户管理主页,登录回调函数
 */
final class AccountHomeLoginCallback implements LoginListener {

	final AccountHomeActivity activity;

	AccountHomeLoginCallback(AccountHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void login(boolean success, String msg) {
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}
		if (success) {
			// When sdkLogin is set the screen finishes; otherwise it switches to the logged-in
			// view in place.
			if (!this.activity.sdkLogin) {
				this.activity.showLoggedInView();
			}
			else {
				this.activity.finish();
			}
		}
		else {
			// The failure text is posted under msgLoginError and shown as a dialog by
			// AccountHomeMessageHandler.
			this.activity.postMessage(this.activity.msgLoginError, msg);
		}
	}

	@Override
	public final void logout(boolean success) {}
}
