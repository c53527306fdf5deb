/*
 * Keeps the password clear button of AccountHomeActivity in step with pwdInput as the user types.
 */
package mobi.obdetra;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AccountHomePasswordWatcher implements TextWatcher {
	final AccountHomeActivity activity;

	AccountHomePasswordWatcher(AccountHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty text always hides the clear button.
		if (s.length() == 0) {
			this.activity.clearPwdButton.setVisibility(View.INVISIBLE);
		}
		else if (this.activity.pwdInput.findFocus() != null) {
			// Non-empty text shows the button only while pwdInput holds focus. Without focus, the
			// button keeps whatever visibility it had.
			this.activity.clearPwdButton.setVisibility(View.VISIBLE);
		}
	}
}
