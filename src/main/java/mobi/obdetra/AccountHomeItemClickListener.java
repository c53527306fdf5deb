package mobi.obdetra;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.List;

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
		List<String> accountList = this.activity.userManager.getAccountNames();
		// position must index getAccountNames() in the same order as the list adapter. Otherwise
		// the wrong password is filled, or an index error is thrown.
		password.setText(this.activity.userManager.getPassword(accountList.get(position)));
	}
}
