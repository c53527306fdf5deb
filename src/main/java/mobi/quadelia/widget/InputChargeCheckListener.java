/*
 * Switches the charge password field between masked and plain text as the dialog's checkbox
 * toggles. It reads the dialog's package-private showPasswordCheck, passwordEdit and context
 * fields, so it works only once InputChargePasswordDialog.onCreate has assigned them.
 */
package mobi.quadelia.widget;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import mobi.quadelia.util.ResourceUtil;

final class InputChargeCheckListener implements CompoundButton.OnCheckedChangeListener{

	final InputChargePasswordDialog dialog;
	
	InputChargeCheckListener(InputChargePasswordDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		// Checked shows the characters and relabels the box with j7_hide_pwd; unchecked masks them
		// again and restores j7_prompt_pwd.
		if (isChecked) {
			dialog.showPasswordCheck.setText(ResourceUtil.getResourceId(dialog.context, "j7_hide_pwd", "string"));
			dialog.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			dialog.showPasswordCheck.setText(ResourceUtil.getResourceId(dialog.context, "j7_prompt_pwd", "string"));
			dialog.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	
}
