/*
 * Empties the account field on click. BindAccountWatcher then sees empty text and hides the clear
 * button.
 */
package mobi.obdetra;

import android.view.View;

final class ClearAccountClick implements View.OnClickListener {
	final AccountBindActivity activity;

	ClearAccountClick(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Empties accountInput.
		this.activity.accountInput.setText("");
	}
}
