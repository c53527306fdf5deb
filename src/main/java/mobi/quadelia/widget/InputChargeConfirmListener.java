/*
 * On confirm, checks the length of the text in InputChargePasswordDialog's password field. A bad
 * length shows a long toast and keeps the dialog open; an accepted one goes to the dialog's
 * listener, and then the dialog closes.
 */
package mobi.quadelia.widget;

import android.view.View;
import android.widget.Toast;
import mobi.quadelia.util.ResourceUtil;

final class InputChargeConfirmListener implements View.OnClickListener{
	
	final InputChargePasswordDialog dialog;
	
	InputChargeConfirmListener(InputChargePasswordDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		int len = dialog.passwordEdit.getText().toString().length();
		if(dialog.passwordEdit.getText().toString().equals("")) {
			Toast.makeText(
					dialog.context,
					ResourceUtil.getResourceId(dialog.context, "j7_pwd_null", "string"),
					Toast.LENGTH_LONG).show();
		} else if(len < 6) {
			// Accepted lengths run from 6 to 14 characters inclusive: 5 characters gets this
			// toast, 15 gets the next one, and 14 passes.
			Toast.makeText(dialog.context, ResourceUtil.getResourceId(dialog.context, "j7_hint_inpud_pwd", "string"), Toast.LENGTH_LONG).show();
		} else if(len > 14){
			Toast.makeText(dialog.context, ResourceUtil.getResourceId(dialog.context, "j7_hint_inpud_pwd_over", "string"), Toast.LENGTH_LONG).show();
		} else {
			dialog.listener.onPasswordEntered(dialog.passwordEdit.getText().toString());
			dialog.dismiss();
		}	
	}
}
