/*
 * Fills the bind screen's password field when a row of an adapter view is tapped, using the
 * password that the activity's user manager returns.
 */
package mobi.obdetra;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import mobi.quadelia.util.ResourceUtil;

final class AccountBindPasswordFillListener implements AdapterView.OnItemClickListener {
	final AccountBindActivity activity;

	AccountBindPasswordFillListener(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked position and id are unused, so every row writes the same lookup result into
		// the field.
		EditText password = (EditText)this.activity.findViewById(ResourceUtil.getResourceId(this.activity.context, "j7_pwd_input", "id"));
		password.setText(this.activity.userManager.getPassword(""));
	}
}
