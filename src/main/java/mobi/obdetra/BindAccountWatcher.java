/*
 * Ties the account field's clear button to whether the field is empty, on every change. Only
 * onTextChanged acts, and unlike AccountHomePasswordWatcher it ignores focus.
 */
package mobi.obdetra;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the account field's clear button while the field has text.
 */
final class BindAccountWatcher implements TextWatcher {
	final AccountBindActivity activity;

	BindAccountWatcher(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// INVISIBLE keeps the button's space in the layout, so the field does not shift as the
		// button toggles.
		this.activity.clearAccountButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
	}
}
