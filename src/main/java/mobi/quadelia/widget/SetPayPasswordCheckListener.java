/*
 * Switches both pay-password fields of SetPayPasswordDialog between masked and plain text together
 * as the checkbox toggles, and swaps the checkbox label to match. It uses the dialog's
 * package-private fields, so it needs the dialog's onCreate to have run.
 */
package mobi.quadelia.widget;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import mobi.quadelia.util.ResourceUtil;

final class SetPayPasswordCheckListener implements CompoundButton.OnCheckedChangeListener{
	
	final SetPayPasswordDialog dialog;
	
	SetPayPasswordCheckListener(SetPayPasswordDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows both entries through HideReturnsTransformationMethod and labels the box
		// with j7_hide_pwd; unchecked masks both and restores j7_prompt_pwd.
		if (isChecked) {
			dialog.showPasswordCheck.setText(dialog.context.getResources().getString(ResourceUtil.getResourceId(dialog.context, "j7_hide_pwd", "string")));
			dialog.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			dialog.confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			dialog.showPasswordCheck.setText(dialog.context.getResources().getString(ResourceUtil.getResourceId(dialog.context, "j7_prompt_pwd", "string")));
			dialog.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			dialog.confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}

	}
}
