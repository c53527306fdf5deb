/*
 * Click handler that only dismisses the given InputChargePasswordDialog, without reading or
 * validating its password field.
 */
package mobi.quadelia.widget;

import android.view.View;

final class InputChargeCancelListener implements View.OnClickListener{
	
	final InputChargePasswordDialog dialog;
	
	InputChargeCancelListener(InputChargePasswordDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
