/*
 * Dismisses SetPayPasswordDialog on click without setting a pay password or calling its
 * resultListener.
 */
package mobi.quadelia.widget;

import android.view.View;

final class SetPayPasswordCancelListener implements View.OnClickListener{

	final SetPayPasswordDialog dialog;
	
	SetPayPasswordCancelListener(SetPayPasswordDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
