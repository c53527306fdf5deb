/*
 * Switches the bind screen's password field between plain and masked text as a compound button is
 * checked or unchecked.
 */
package mobi.obdetra;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import mobi.quadelia.util.ResourceUtil;

final class AccountBindPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
	final AccountBindActivity activity;

	AccountBindPasswordToggleListener(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked applies HideReturnsTransformationMethod, which shows the characters; unchecked
		// applies PasswordTransformationMethod, which masks them. The field is looked up again by
		// resource name on each change rather than held in a field.
		if (isChecked)
			((EditText)this.activity.findViewById(ResourceUtil.getResourceId(this.activity.context, "j7_pwd_input", "id"))).setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		else
			((EditText)this.activity.findViewById(ResourceUtil.getResourceId(this.activity.context, "j7_pwd_input", "id"))).setTransformationMethod(PasswordTransformationMethod
					.getInstance());
	}
}
