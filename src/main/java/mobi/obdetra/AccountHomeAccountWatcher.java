/*
 * Shows the account field's clear button only while the watched text is non-empty; the before and
 * after hooks do nothing.
 */
package mobi.obdetra;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AccountHomeAccountWatcher implements TextWatcher {
	final AccountHomeActivity activity;

	AccountHomeAccountWatcher(AccountHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// INVISIBLE rather than GONE keeps the button's layout space, so the row does not shift as
		// text appears and disappears.
		if (s.length() == 0)
			this.activity.clearAccountButton.setVisibility(View.INVISIBLE);
		else
			this.activity.clearAccountButton.setVisibility(View.VISIBLE);
	}
}
