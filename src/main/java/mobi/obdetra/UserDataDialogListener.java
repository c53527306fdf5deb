package mobi.obdetra;

import mobi.quadelia.widget.PayPasswordSetListener;

final class UserDataDialogListener implements PayPasswordSetListener {
	final UserDataModifyActivity activity;

	UserDataDialogListener(UserDataModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPayPasswordSet(boolean success) {
		// Success sends 10, which shows the modify button. Failure sends 9, which shows the init
		// button.
		if (success)
			this.activity.sendWhat(10);
		else
			this.activity.sendWhat(9);
	}
}
