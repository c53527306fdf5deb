/*
 * Lets a user change either the login or the pay password, chosen by modifyType. onCreate looks up
 * each view by resource name, sets the title from modifyType, wires the confirm, cancel and
 * show-password listeners, builds the progress dialog and registers callback with the
 * AccountManager2 from getInstance; onStop unregisters it. ModifyConfirmListener validates the
 * input and starts the change, and ModifyPasswordCallback closes the progress dialog and reports
 * the result. The helper classes read the package-private fields directly, so they work only after
 * onCreate has run.
 */
package mobi.quadelia.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import mobi.quadelia.account.AccountCallback;
import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.util.ResourceUtil;

public final class ModifyPasswordDialog extends Dialog {

	// AccountManager2.ACCOUNT_PWD: login password, AccountManager2.CHARGE_PWD: pay password
	int modifyType;
	Context context;
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	CheckBox showPasswordCheck;
	private Button confirmButton, cancelButton;
	private TextView titleView;

	// Validation result codes
	int codeOldEmpty = 0;
	int codeOldShort = 1;
	int codeNewEmpty = 2;
	int codeNewShort = 3;
	int codeMatch = 4;
	/**
	 * The one code meaning every check passed; it only has to differ from the failure codes 0 to
	 * 4, and no other meaning rests on its value.
	 */
	int codeMismatch = 10;
	/**
	 * Shown by ModifyConfirmListener when a change starts, and dismissed by ModifyPasswordCallback
	 * or cancelled by the back key.
	 */
	ProgressDialog progressDialog;

	AccountManager2 accountManager;
	/**
	 * Created along with the dialog, registered at the end of onCreate and removed in onStop, so
	 * results reach it only while the dialog is started.
	 */
	AccountCallback callback = new ModifyPasswordCallback(this);

	/**
	 * Both getters read the current field text on each call, so ModifyConfirmListener always sees
	 * the latest input.
	 */
	final String getOldPassword() {
		return oldPasswordEdit.getText().toString();
	}

	final String getNewPassword() {
		return newPasswordEdit.getText().toString();
	}

	public ModifyPasswordDialog(Context context, int modifyType) {

		super(context, ResourceUtil.getResourceId(context, "j7_UpdateDialog", "style"));

		this.context = context;
		this.modifyType = modifyType;

	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceUtil.getResourceId(context, "j7_modify_login_password", "layout"));

		// Needed before the isQuickUser check and the callback registration below.
		accountManager = AccountManager2.getInstance(context);

		titleView = (TextView) findViewById(ResourceUtil.getResourceId(context, "j7_txt_title", "id"));

		// Any modifyType other than ACCOUNT_PWD or CHARGE_PWD leaves the title as the layout has it.
		if (modifyType == AccountManager2.ACCOUNT_PWD) {
			titleView.setText(context.getResources().getString(
					ResourceUtil.getResourceId(context, "j7_modify_login_pw", "string")));
		} else if (modifyType == AccountManager2.CHARGE_PWD) {
			titleView.setText(context.getResources().getString(
					ResourceUtil.getResourceId(context, "j7_modify_pay_pw", "string")));
		}

		newPasswordEdit = (EditText) findViewById(ResourceUtil.getResourceId(context, "j7_edit_login_new_pw", "id"));

		oldPasswordEdit = (EditText) findViewById(ResourceUtil.getResourceId(context, "j7_edit_login_old_pw", "id"));

		// For a quick user, and any modifyType other than CHARGE_PWD, the old-password field is
		// prefilled with accountManager.getPassword().
		if (accountManager.isQuickUser() && modifyType != AccountManager2.CHARGE_PWD) {
			oldPasswordEdit.setText(accountManager.getPassword());
		}

		showPasswordCheck = (CheckBox) findViewById(ResourceUtil.getResourceId(context, "j7_checkbox_pw_show", "id"));

		confirmButton = (Button) findViewById(ResourceUtil.getResourceId(context, "j7_btn_confirm_dialog", "id"));

		cancelButton = (Button) findViewById(ResourceUtil.getResourceId(context, "j7_btn_cancel_dialog", "id"));

		confirmButton.setOnClickListener(new ModifyConfirmListener(this));
		cancelButton.setOnClickListener(new ModifyCancelListener(this));
		showPasswordCheck.setOnCheckedChangeListener(new ModifyCheckListener(this));

		// Cancelable, so the back key or a touch outside can close it; the title is set from a
		// resource id and the message from a resolved string.
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setTitle(ResourceUtil.getResourceId(context, "j7_modifying", "string"));
		progressDialog.setMessage(context.getResources().getString(
				ResourceUtil.getResourceId(context, "j7_waiting", "string")));

		// Registered last, after progressDialog exists, because the callback dismisses
		// progressDialog when a result arrives.
		accountManager.addAccountCallback(callback);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the progress dialog is showing cancels it first; both paths still end in
		// super.onKeyDown, so the dialog's own back handling runs as well.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(progressDialog.isShowing()){
				progressDialog.cancel();
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void onStop() {
		super.onStop();

		// Unregistering here means results that arrive after the dialog stops no longer touch its
		// views or progress dialog.
		accountManager.removeAccountCallback(callback);
	}

	/**
	 * Short toast helper used by ModifyConfirmListener for validation and error messages.
	 */
	final void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
