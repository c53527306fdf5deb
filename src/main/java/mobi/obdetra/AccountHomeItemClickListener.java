package mobi.obdetra;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import mobi.quadelia.util.ResourceUtil;

final class AccountHomeItemClickListener implements AdapterView.OnItemClickListener {
	final AccountHomeActivity activity;

	AccountHomeItemClickListener(AccountHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Fills the password stored for the clicked account.
		EditText password = (EditText)this.activity.findViewById(ResourceUtil.getResourceId(this.activity.context, "j7_pwd_input", "id"));
		// position indexes the dropdown's list as filtered by the typed text, so the name is taken
		// from the dropdown.
		password.setText(this.activity.userManager.getPassword((String) parent.getItemAtPosition(position)));
	}
}
