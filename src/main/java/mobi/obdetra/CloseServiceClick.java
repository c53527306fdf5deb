/*
 * Dismisses the activity's serviceWindow when the close button is tapped. The window has to exist
 * before this click can arrive.
 */
package mobi.obdetra;

import android.view.View;

final class CloseServiceClick implements View.OnClickListener {
	final AccountBindActivity activity;

	CloseServiceClick(AccountBindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// serviceWindow exists once this button can be clicked.
		this.activity.serviceWindow.dismiss();
	}
}
