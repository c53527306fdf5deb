/*
 * Validates the old and new passwords typed into ModifyPasswordDialog and, when they pass, asks
 * the dialog's AccountManager2 to change the password of the dialog's modifyType. The inputs are
 * first reduced to one of the dialog's code fields, and that code is then mapped either to a toast
 * or to the change request. On a true return the progress dialog is shown, and
 * ModifyPasswordCallback dismisses it later.
 */
package mobi.quadelia.widget;

import android.view.View;
import mobi.quadelia.util.ResourceUtil;

final class ModifyConfirmListener implements View.OnClickListener {

	final ModifyPasswordDialog dialog;
	
	ModifyConfirmListener(ModifyPasswordDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Checks run in order and the first failure wins: old empty, old under 6 characters, new
		// empty, new under 6, then equality. For example, old "abc" with an empty new field gives
		// codeOldShort, so the empty new field is not reported yet.
		int checkCode;
		String oldPassword = dialog.getOldPassword();
		String newPassword = dialog.getNewPassword();
		if (oldPassword.equals("")) {
			checkCode =  dialog.codeOldEmpty;
		} else if (oldPassword.length() < 6) {
			checkCode =  dialog.codeOldShort;
		} else if (newPassword.equals("")) {
			checkCode =  dialog.codeNewEmpty;
		} else if (newPassword.length() < 6) {
			checkCode = dialog.codeNewShort;
		} else if (oldPassword.equals(newPassword)) {
			// Identical old and new passwords are rejected; codeMismatch is the only code that
			// leads to a change request.
			checkCode = dialog.codeMatch;
		} else {
			checkCode = dialog.codeMismatch;
		}

		if (checkCode == dialog.codeOldEmpty) {
			dialog.showToast(dialog.context.getResources()
					.getString(
							ResourceUtil.getResourceId(dialog.context,
									"j7_old_pwd_null", "string")));
		} else if (checkCode == dialog.codeOldShort) {
			dialog.showToast(dialog.context.getResources()
					.getString(
							ResourceUtil.getResourceId(dialog.context,
									"j7_old_pwd_less", "string")));
		} else if (checkCode == dialog.codeNewEmpty) {
			dialog.showToast(dialog.context.getResources()
					.getString(
							ResourceUtil.getResourceId(dialog.context,
									"j7_new_pwd_null", "string")));
		} else if (checkCode == dialog.codeNewShort) {
			dialog.showToast(dialog.context.getResources()
					.getString(
							ResourceUtil.getResourceId(dialog.context,
									"j7_new_pwd_less", "string")));
		} else if (checkCode == dialog.codeMatch) {
			dialog.showToast(dialog.context.getResources()
					.getString(
							ResourceUtil.getResourceId(dialog.context,
									"j7_pwd_equal", "string")));
		} else if (checkCode == dialog.codeMismatch) {
			// A false return means the request was not started, and getLastError chooses the
			// toast: 6, 8 and 7 each map to their own string resource, and any other code shows
			// nothing.
			if (!dialog.accountManager.changePassword(dialog.getOldPassword(), dialog.getNewPassword(), dialog.modifyType)) {

				int err = dialog.accountManager.getLastError();

				if (err == 6) {

					dialog.showToast(dialog.context
							.getResources()
							.getString(
									ResourceUtil.getResourceId(dialog.context,
											"j7_error_code_pwd_limit_times",
											"string")));

				} else if (err == 8) {

					dialog.showToast(dialog.context.getResources()
							.getString(
									ResourceUtil.getResourceId(dialog.context,
											"j7_error_code_pwd_not_exist",
											"string")));

				} else if (err == 7) {

					dialog.showToast(dialog.context.getResources()
							.getString(
									ResourceUtil.getResourceId(dialog.context,
											"j7_error_code_pwd_not_equal",
											"string")));

				}

			} else {
				// Shown only on a true return; ModifyPasswordCallback dismisses it as soon as
				// onPasswordChanged or onPayPasswordResult fires.
				dialog.progressDialog.show();
			}
		}
	}
}
