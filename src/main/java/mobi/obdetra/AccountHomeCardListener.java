package mobi.obdetra;

import mobi.quadelia.widget.HelpResultListener;

final class AccountHomeCardListener implements HelpResultListener {
	final AccountHomeActivity activity;

	AccountHomeCardListener(AccountHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHelpResult(boolean result) {
		// Only a true result hides the question button, via msgCancel.
		if (result) {
			this.activity.postMessage(this.activity.msgCancel, "");
		}
	}
}
