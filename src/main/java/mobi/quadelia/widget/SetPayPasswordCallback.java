/*
 * Ends a SetPayPasswordDialog session when a pay-password result arrives. It unregisters itself
 * from the account manager, reports success or failure to the optional resultListener, and shows a
 * long toast. It then dismisses the dialog in both cases, so a failure does not leave the dialog
 * open for a retry.
 */
package mobi.quadelia.widget;

import android.widget.Toast;
import mobi.quadelia.account.AccountCallback;
import mobi.quadelia.util.ResourceUtil;

/**
 * Handles the outcome of setPayPassword for SetPayPasswordDialog. Only onPayPasswordResult acts.
 */
final class SetPayPasswordCallback implements AccountCallback {

	final SetPayPasswordDialog dialog;
	
	SetPayPasswordCallback(SetPayPasswordDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onProfileEdited(boolean isPhone) {
	}

	@Override
	public final void onPasswordChanged(boolean success, String message) {
		
	}

	@Override
	public final void onPayPasswordResult(boolean success, String message) {
		// Removed before the listener and toast run, so any further result is no longer delivered
		// to this finished dialog.
		dialog.accountManager.removeAccountCallback(dialog.callback);

		if(success){
			// resultListener is optional: when it is null the notification is skipped, but the
			// toast and dismiss still happen.
			if(dialog.resultListener != null){
				dialog.resultListener.onPayPasswordSet(true);
			}
			Toast.makeText(dialog.context,
					ResourceUtil.getResourceId(dialog.context, "j7_pay_pwd_set_ok", "string"),
					Toast.LENGTH_LONG).show();
		} else {
			if(dialog.resultListener != null){
				dialog.resultListener.onPayPasswordSet(false);
			}
			Toast.makeText(
					dialog.context,
					ResourceUtil.getResourceId(dialog.context, "j7_pay_pwd_set_fail", "string"),
					Toast.LENGTH_LONG).show();
		}

		dialog.dismiss();
	}

	@Override
	public final void onRegistered(boolean success, String message) {
	}
}
