/*
 * Themed dialog that collects a charge password and passes it to a PasswordInputListener. onCreate
 * inflates the layout, looks up the checkbox, edit field and both buttons by resource name, and
 * hands each to a helper listener that reaches back into these package-private fields. setListener
 * has to be called before the user can confirm, because the confirm listener calls listener
 * directly.
 */
package mobi.quadelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import mobi.quadelia.util.ResourceUtil;

public final class InputChargePasswordDialog extends Dialog{
	
	Context context;
	
	EditText passwordEdit;
	CheckBox showPasswordCheck;
	
	private Button confirmButton, cancelButton;
	
	/**
	 * Receives the password once InputChargeConfirmListener has accepted its length; it is set
	 * only through setListener.
	 */
	PasswordInputListener listener;
	
	public final void setListener(PasswordInputListener listener){
		this.listener = listener;
	}
	
	public InputChargePasswordDialog(Context context) {
		super(context, ResourceUtil.getResourceId(context, "j7_UpdateDialog",
				"style"));
		
		this.context = context;
		
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceUtil.getResourceId(context, "j7_input_chargepwd_dialog",
				"layout"));
		
		// Views are looked up before any listener is attached, because the helper listeners read
		// these fields when they fire.
		showPasswordCheck = (CheckBox) findViewById(ResourceUtil.getResourceId(context, "j7_checkbox_pwd", "id"));
		passwordEdit = (EditText) findViewById(ResourceUtil.getResourceId(
				context, "j7_edit_input_charge_pw", "id"));
	
		confirmButton = (Button) findViewById(ResourceUtil.getResourceId(
				context, "j7_btn_confirm_dialog", "id"));
		
		cancelButton = (Button) findViewById(ResourceUtil.getResourceId(
				context, "j7_btn_cancel_dialog", "id"));

		confirmButton.setOnClickListener(new InputChargeConfirmListener(this));
		cancelButton.setOnClickListener(new InputChargeCancelListener(this));
		
		showPasswordCheck.setOnCheckedChangeListener(new InputChargeCheckListener(this));
	}

	@Override
	protected final void onStop() {
		super.onStop();
	}
}
