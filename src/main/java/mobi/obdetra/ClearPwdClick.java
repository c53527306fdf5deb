/*
 * Empties pwdInput on click. BindPwdWatcher then sees empty text and hides the clear button.
 */
package mobi.obdetra;

import android.view.View;

final class ClearPwdClick implements View.OnClickListener {
	final AccountBindActivity activity;

	ClearPwdClick(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Empties pwdInput.
		this.activity.pwdInput.setText("");
	}
}
