/*
 * Handles the profile edit result. It closes any showing progress dialog; on success it shows a
 * done toast and finishes the screen, and on failure it shows an error toast and the screen stays
 * open. The pay password, password change and register callbacks do nothing.
 */
package mobi.obdetra;

import android.widget.Toast;

import mobi.quadelia.account.AccountCallback;
import mobi.quadelia.util.ResourceUtil;

final class UserDataModifyCallback implements AccountCallback {
	final UserDataModifyActivity activity;

	UserDataModifyCallback(UserDataModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPayPasswordResult(boolean success, String msg) {}

	@Override
	public final void onProfileEdited(boolean success) {
		if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}
		if (success) {
			Toast.makeText(this.activity.context, ResourceUtil.getResourceId(this.activity.context, "j7_modify_ok", "string"), Toast.LENGTH_SHORT).show();
			this.activity.finish();
		}
		else {
			Toast.makeText(this.activity.context, ResourceUtil.getResourceId(this.activity.context, "j7_modify_error", "string"), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onPasswordChanged(boolean success, String msg) {}

	@Override
	public final void onRegistered(boolean success, String msg) {}
}
