/*
 * Empties the account home's password input field on each click it receives; the clicked view is
 * ignored.
 */
package mobi.obdetra;

import android.view.View;

final class AccountHomeClearPasswordListener implements View.OnClickListener {
	final AccountHomeActivity activity;

	AccountHomeClearPasswordListener(AccountHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.pwdInput.setText("");
	}
}
