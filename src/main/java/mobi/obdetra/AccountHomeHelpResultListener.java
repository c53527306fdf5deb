/*
 * Passes a help result on to its AccountHomeActivity. A true result asks the activity to hide the
 * question button, and false does nothing.
 */
package mobi.obdetra;

import mobi.quadelia.widget.HelpResultListener;

final class AccountHomeHelpResultListener implements HelpResultListener {
	final AccountHomeActivity activity;

	AccountHomeHelpResultListener(AccountHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHelpResult(boolean result) {
		// Only a true result hides the question button, via msgHideQuestion.
		if (result) {
			this.activity.postMessage(this.activity.msgHideQuestion, "");
		}
	}
}
