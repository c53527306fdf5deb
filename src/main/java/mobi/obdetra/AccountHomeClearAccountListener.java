/*
 * Empties the account home's account input field on each click it receives; the clicked view is
 * ignored.
 */
package mobi.obdetra;

import android.view.View;

final class AccountHomeClearAccountListener implements View.OnClickListener {
	final AccountHomeActivity activity;

	AccountHomeClearAccountListener(AccountHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.accountInput.setText("");
	}
}
