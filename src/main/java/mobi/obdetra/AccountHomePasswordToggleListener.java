/*
 * Switches the account home's password field between plain and masked text as a compound button is
 * toggled.
 */
package mobi.obdetra;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import mobi.quadelia.util.ResourceUtil;

final class AccountHomePasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final AccountHomeActivity activity;

	AccountHomePasswordToggleListener(AccountHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows the characters through HideReturnsTransformationMethod and unchecked masks
		// them through PasswordTransformationMethod. The field is found by resource name again on
		// each change.
		if (isChecked)
			((EditText)this.activity.findViewById(ResourceUtil.getResourceId(this.activity.context, "j7_pwd_input", "id"))).setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		else
			((EditText)this.activity.findViewById(ResourceUtil.getResourceId(this.activity.context, "j7_pwd_input", "id"))).setTransformationMethod(PasswordTransformationMethod
					.getInstance());
	}
}
