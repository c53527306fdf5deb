/*
 * Lets a user set a pay password by reusing the modify-password layout with relabelled fields and
 * a visible notice. onCreate binds the layout's old-password edit as passwordEdit and its
 * new-password edit as confirmPasswordEdit, attaches the confirm, cancel and show-password
 * listeners, and registers callback with AccountManager2. SetPayPasswordConfirmListener validates
 * the two entries and calls setPayPassword; SetPayPasswordCallback then notifies resultListener,
 * shows a toast and dismisses the dialog. onStop unregisters callback.
 */
package mobi.quadelia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import mobi.quadelia.account.AccountCallback;
import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.util.ResourceUtil;

public final class SetPayPasswordDialog extends Dialog{

	Context context;
	// Validation result codes
	int codeNewEmpty = 0;
	int codeNewShort = 1;
	int codeConfirmEmpty = 2;
	int codeConfirmShort = 3;
	int codeMismatch = 4;
	/**
	 * The only code meaning both entries passed; it just has to differ from the failure codes 0 to
	 * 4.
	 */
	int codeValid = 10;
	// confirmPasswordEdit holds the confirmation, passwordEdit the new pay password
	EditText confirmPasswordEdit;
	EditText passwordEdit;
	CheckBox showPasswordCheck;
	
	private Button confirmButton, cancelButton;
	private TextView noticeView;
	private TextView titleView;
	private TextView newLabel, oldLabel;
	
	AccountManager2 accountManager;
	/**
	 * Created along with the dialog, added to accountManager in onCreate, and removed both by
	 * SetPayPasswordCallback on a result and by onStop.
	 */
	AccountCallback callback = new SetPayPasswordCallback(this);
	
	/**
	 * Optional; when it is left null, SetPayPasswordCallback skips the notification.
	 */
	PayPasswordSetListener resultListener;
	
	final String getConfirmPassword(){
		return confirmPasswordEdit.getText().toString();
	}
	
	public final void setResultListener(PayPasswordSetListener resultListener){
		this.resultListener = resultListener;
	}
	public SetPayPasswordDialog(Context context){
		
		super(context, ResourceUtil.getResourceId(context, "j7_UpdateDialog",
				"style"));
		
		this.context = context;
		
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceUtil.getResourceId(context, "j7_modify_login_password",
				"layout"));
		
		accountManager = AccountManager2.getInstance(context);
		
		// The shared layout has this notice, which is made visible only in this dialog.
		noticeView = (TextView) findViewById(ResourceUtil.getResourceId(context, "txt_chargepwd_notice", "id"));
		noticeView.setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(ResourceUtil.getResourceId(context, "j7_txt_title", "id"));
		titleView.setText(context.getResources().getString(ResourceUtil.getResourceId(context, "j7_init_charge_password", "string")));
		
		// The layout's old-password label is reused for the new pay password, and its new-password
		// label for the confirmation.
		oldLabel = (TextView) findViewById(ResourceUtil.getResourceId(context,"j7_txt_modify_login_old_pw", "id"));
		oldLabel.setText(context.getResources().getString(ResourceUtil.getResourceId(context, "j7_new_password_blank", "string")));
		newLabel = (TextView) findViewById(ResourceUtil.getResourceId(context,"j7_txt_modify_login_new_pw", "id"));
		newLabel.setText(context.getResources().getString(ResourceUtil.getResourceId(context, "j7_confirm_password", "string")));
		
		// The binding is deliberately crossed: the layout's new-password edit holds the
		// confirmation, matching the relabelled captions above, and both fields get the same hint.
		confirmPasswordEdit = (EditText) findViewById(ResourceUtil.getResourceId(
				context, "j7_edit_login_new_pw", "id"));
		confirmPasswordEdit.setHint(context.getResources().getString(ResourceUtil.getResourceId(context,"j7_hint_inpud_pwd", "string")));
		
		passwordEdit = (EditText) findViewById(ResourceUtil.getResourceId(
				context, "j7_edit_login_old_pw", "id"));
		passwordEdit.setHint(context.getResources().getString(ResourceUtil.getResourceId(context,"j7_hint_inpud_pwd", "string")));
		
		showPasswordCheck = (CheckBox) findViewById(ResourceUtil.getResourceId(context, "j7_checkbox_pw_show", "id"));
		
		confirmButton = (Button) findViewById(ResourceUtil.getResourceId(
				context, "j7_btn_confirm_dialog", "id"));
		
		cancelButton = (Button) findViewById(ResourceUtil.getResourceId(
				context, "j7_btn_cancel_dialog", "id"));

		confirmButton.setOnClickListener(new SetPayPasswordConfirmListener(this));
		cancelButton.setOnClickListener(new SetPayPasswordCancelListener(this));
		
		// Registered before the user can confirm, so the result of setPayPassword reaches
		// SetPayPasswordCallback.
		accountManager.addAccountCallback(callback);

		showPasswordCheck.setOnCheckedChangeListener(new SetPayPasswordCheckListener(this));
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only delegates, so the back key gets the default dialog handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void onStop() {
		super.onStop();
		// Unregistering on stop also covers a cancel or back press, where SetPayPasswordCallback
		// never removes the callback itself.
		accountManager.removeAccountCallback(callback);
	}
}
