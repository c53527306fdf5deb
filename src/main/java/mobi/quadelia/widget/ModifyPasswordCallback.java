/*
 * Handles AccountManager2 results for ModifyPasswordDialog once the dialog has registered it in
 * onCreate. On success the dialog is dismissed, which runs its onStop and unregisters this
 * callback. On failure the dialog stays open, so the user can edit the fields and confirm again.
 */
package mobi.quadelia.widget;

import android.widget.Toast;
import mobi.quadelia.account.AccountCallback;
import mobi.quadelia.util.ResourceUtil;

/**
 * Reports the outcome of a password change. onPasswordChanged and onPayPasswordResult are handled
 * the same way.
 */
final class ModifyPasswordCallback implements AccountCallback {

	final ModifyPasswordDialog dialog;

	ModifyPasswordCallback(ModifyPasswordDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Profile and registration results are ignored by this dialog.
	 */
	@Override
	public final void onProfileEdited(boolean success) {
	}

	@Override
	public final void onPasswordChanged(boolean success, String message) {
		dialog.progressDialog.dismiss();
		if (success) {
			// The success toast uses a fixed string resource, while the failure branch shows the
			// message text passed in with the result.
			Toast.makeText(
					dialog.context,
					ResourceUtil.getResourceId(dialog.context, "j7_modify_ok",
							"string"), Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else {
			Toast.makeText(dialog.context, message, Toast.LENGTH_SHORT).show();
		}
	}

	
	@Override
	public final void onPayPasswordResult(boolean success, String message){
		dialog.progressDialog.dismiss();
		if (success) {
			Toast.makeText(
					dialog.context,
					ResourceUtil.getResourceId(dialog.context, "j7_modify_ok",
							"string"), Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		} else {
			Toast.makeText(dialog.context, message, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public final void onRegistered(boolean success, String message) {
	}
}
