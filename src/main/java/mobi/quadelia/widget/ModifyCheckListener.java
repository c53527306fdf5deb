/*
 * Switches the old and new password fields of ModifyPasswordDialog between masked and plain text
 * together as its checkbox toggles, and swaps the checkbox label between two string resources. It
 * reads the dialog's package-private fields, so it works only after the dialog's onCreate has
 * assigned them.
 */
package mobi.quadelia.widget;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import mobi.quadelia.util.ResourceUtil;

final class ModifyCheckListener implements CompoundButton.OnCheckedChangeListener{

	final ModifyPasswordDialog dialog;
	
	ModifyCheckListener(ModifyPasswordDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Checked uses HideReturnsTransformationMethod to show the characters, and unchecked uses
		// PasswordTransformationMethod to mask them; both edits always end up in the same mode.
		if (isChecked) {
			dialog.showPasswordCheck.setText(dialog.context.getResources()
					.getString(
							ResourceUtil.getResourceId(dialog.context,
									"j7_hide_pwd", "string")));
			dialog.newPasswordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			dialog.oldPasswordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
		} else {
			dialog.showPasswordCheck.setText(dialog.context.getResources()
					.getString(
							ResourceUtil.getResourceId(dialog.context,
									"j7_prompt_pwd", "string")));
			dialog.newPasswordEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			dialog.oldPasswordEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		}

	}
}
