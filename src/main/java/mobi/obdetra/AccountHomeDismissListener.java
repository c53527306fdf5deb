/*
 * Closes the account home's service window on each click; the clicked view is not used.
 */
package mobi.obdetra;

import android.view.View;

final class AccountHomeDismissListener implements View.OnClickListener {
	final AccountHomeActivity activity;

	AccountHomeDismissListener(AccountHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.serviceWindow.dismiss();
	}
}
