/*
 * Does for pwdInput's clear button what BindAccountWatcher does for the account field: empty text
 * hides the button, any text shows it, and focus is not checked.
 */
package mobi.obdetra;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the password field's clear button while the field has text.
 */
final class BindPwdWatcher implements TextWatcher {
	final AccountBindActivity activity;

	BindPwdWatcher(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// INVISIBLE rather than GONE keeps the layout steady while the button toggles.
		this.activity.clearPwdButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
	}
}
