/*
 * Validates the pay password and its confirmation from SetPayPasswordDialog when confirm is
 * clicked. A failing check shows a short toast and leaves the dialog open, while a passing pair is
 * sent to AccountManager2.setPayPassword. The dialog then stays open until SetPayPasswordCallback
 * receives the result and dismisses it.
 */
package mobi.quadelia.widget;

import android.view.View;
import android.widget.Toast;
import mobi.quadelia.util.ResourceUtil;

final class SetPayPasswordConfirmListener implements View.OnClickListener{
	
	final SetPayPasswordDialog dialog;
	
	SetPayPasswordConfirmListener(SetPayPasswordDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		String password = dialog.passwordEdit.getText().toString();
		String confirmPassword = dialog.getConfirmPassword();
		
		// Checks run in order and the first failure wins: password empty, password under 6,
		// confirmation empty, confirmation under 6, then equality. For example, "abcdef" with
		// "abcdeg" passes the four length checks and gives codeMismatch; "abc" with an empty
		// confirmation stops at codeNewShort.
		int checkCode;
		if (password.equals("")) {
			checkCode = dialog.codeNewEmpty;
		} else if (password.length() < 6) {
			checkCode = dialog.codeNewShort;
		} else if (confirmPassword.equals("")) {
			checkCode = dialog.codeConfirmEmpty;
		} else if (confirmPassword.length() < 6) {
			checkCode = dialog.codeConfirmShort;
		} else if (!password.equals(confirmPassword)) {
			checkCode = dialog.codeMismatch;
		} else {
			checkCode = dialog.codeValid;
		}

		if (checkCode == dialog.codeNewEmpty) {
			Toast.makeText(
					dialog.context,
					dialog.context.getResources().getString(ResourceUtil.getResourceId(dialog.context, "j7_new_pwd_null", "string")),
					Toast.LENGTH_SHORT).show();
		} else if (checkCode == dialog.codeNewShort) {
			Toast.makeText(
					dialog.context,
					dialog.context.getResources().getString(ResourceUtil.getResourceId(dialog.context, "j7_new_pwd_less", "string")),
					Toast.LENGTH_SHORT).show();
		} else if (checkCode == dialog.codeConfirmEmpty) {
			Toast.makeText(
					dialog.context,
					dialog.context.getResources().getString(ResourceUtil.getResourceId(dialog.context, "j7_confirm_pwd_null", "string")),
					Toast.LENGTH_SHORT).show();
		} else if (checkCode == dialog.codeConfirmShort) {
			Toast.makeText(
					dialog.context,
					dialog.context.getResources().getString(ResourceUtil.getResourceId(dialog.context, "j7_confirm_pwd_less", "string")),
					Toast.LENGTH_SHORT).show();
		} else if (checkCode == dialog.codeMismatch) {
			Toast.makeText(
					dialog.context,
					dialog.context.getResources().getString(ResourceUtil.getResourceId(dialog.context, "j7_pwd_unequal", "string")),
					Toast.LENGTH_SHORT).show();
		} else if (checkCode == dialog.codeValid) {
			// The confirmation is sent here, which equals password at this point, since only
			// identical entries reach codeValid.
			dialog.accountManager.setPayPassword(dialog.getConfirmPassword());
		}

	}
}
