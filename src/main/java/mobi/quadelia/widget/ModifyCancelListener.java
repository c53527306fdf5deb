/*
 * Dismisses the given ModifyPasswordDialog when its cancel button is clicked, without validating
 * anything.
 */
package mobi.quadelia.widget;

import android.view.View;

final class ModifyCancelListener implements View.OnClickListener {

	final ModifyPasswordDialog dialog;
	
	ModifyCancelListener(ModifyPasswordDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
