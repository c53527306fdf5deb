/*
 * Lets a user bind an account, either by typing an account name and password or by asking for an
 * automatic bind. onCreate wires the inputs, the clear icons, the password toggle and a
 * customer-service popup. onClick checks the input and turns each button into a Message code that
 * postMessage queues to the handler. bindAccount later passes the account and password captured by
 * onClick to the shared AccountManager2 instance. The bind callback is added in onStart and
 * removed in onStop and onDestroy.
 */
package mobi.obdetra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import mobi.quadelia.account.AccountBindListener;
import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.sdk.J7GameCenter;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.MarqueeTextView;
import mobi.quadelia.widget.MyAutoCompleteTextView;

public class AccountBindActivity extends Activity implements OnClickListener,
		OnFocusChangeListener {
	EditText accountInput, pwdInput;
	ImageView clearAccountButton, clearPwdButton;
	public Button bindButton, autoBindButton, backButton;
	ProgressDialog progressDialog = null;
	/**
	 * These are the Message.what codes sent to the handler: 1 is a checked bind request, 2 is
	 * refresh, 3 is an input error that carries text, and 4 is an automatic bind.
	 */
	int msgBind = 1;
	int msgRefresh = 2;
	int msgInputError = 3;
	int msgAutoBind = 4;
	PopupWindow serviceWindow;
	private Button closeButton;
	private Button customServiceButton;
	private TextView findPwdView;
	/**
	 * Default popup height. onCreate replaces it with the screen height minus 130 whenever the
	 * reported height is not 0.
	 */
	private int popupHeight = 550;
	/** 账号 */
	private String account = null;
	/** 密码 */
	private String password = null;
	public Context context;

	/**
	 * Messages from postMessage are queued here rather than handled inline, so the click handler
	 * returns before any bind work starts.
	 */
	private Handler handler = new AccountBindHandler(this);

	AccountBindListener callback = new BindCallback(this);

	J7GameCenter gameCenter;

	AccountManager2 userManager;

	/**
	 * Puts the text under the key "msg" in the message's Bundle so the receiver can show it. An
	 * empty string is passed when the code alone carries the meaning, as with msgBind and
	 * msgAutoBind.
	 */
	final void postMessage(int what, String text) {
		Message msg = new Message();
		msg.what = what;
		Bundle b = new Bundle();
		b.putCharSequence("msg", text);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	public final void bindAccount(String bindType) {
		// Sends the account and password stored by the last onClick, together with bindType. After
		// an automatic-bind click both are empty strings, not null.
		userManager.bind360User(account, password, bindType);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getResId(context, "j7_btn_back", "id")) {
			finish();
		} else if (id == ResourceUtil.getResId(context, "j7_btn_bind", "id")) {
			account = ((EditText) findViewById(ResourceUtil.getResId(context,
					"j7_account_input", "id"))).getText().toString();
			password = ((EditText) findViewById(ResourceUtil.getResId(context,
					"j7_pwd_input", "id"))).getText().toString();

			// An input counts as missing when it is empty or ends with its hint string resource.
			// The account is checked first, so when both fields are empty only the account error
			// is posted.
			if (account.length() == 0
					|| account.endsWith(getResources().getString(
							ResourceUtil.getResId(context, "j7_account_input_account",
									"string")))) {
				postMessage(msgInputError, "请输入账号!");
			} else if (password.length() == 0
					|| password.endsWith(getResources().getString(
							ResourceUtil.getResId(context, "j7_account_input_pwd",
									"string")))) {
				postMessage(msgInputError, "密码不能为空!");
			} else {
				// Nothing goes to the account manager here. The handler receives msgBind and
				// decides how bindAccount is called.
				postMessage(msgBind, "");
			}
		} else if (id == ResourceUtil.getResId(context, "j7_btn_bind_auto", "id")) {
			// Both values are cleared so a later bindAccount sends empty credentials and not the
			// values from an earlier manual attempt.
			account = "";
			password = "";
			postMessage(msgAutoBind, "");
		} else if (id == ResourceUtil.getResId(context, "j7_find_pwd", "id")) {
			// The popup opens at the bottom of the j7_layout1 container of the current layout.
			serviceWindow.showAtLocation((LinearLayout) findViewById(ResourceUtil
					.getResId(context, "j7_layout1", "id")), Gravity.BOTTOM, 0, 0);
			serviceWindow.update();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResId(this, "j7_ac_account_bind", "layout"));
		context = this;
		gameCenter = J7GameCenter.getInstance();
		userManager = AccountManager2.getInstance(context);
		// The callback is registered here and again in onStart, and removed in onStop and onDestroy.
		userManager.addBindListener(callback);
		// Popup height follows the screen. For example, a reported height of 1280 gives 1150,
		// while a result of 0 keeps the default of 550.
		int screenHeight = ResourceUtil.getScreenHeight(this);
		if (screenHeight != 0) {
			screenHeight -= 130;
			popupHeight = screenHeight;
		}
		((MarqueeTextView) findViewById(ResourceUtil.getResId(this, "j7_catalog_name",
				"id")))
				.setText(getResources().getString(
						ResourceUtil.getResId(this, "j7_account_bind_name", "string")));
		bindButton = (Button) findViewById(ResourceUtil.getResId(this, "j7_btn_bind",
				"id"));
		autoBindButton = (Button) findViewById(ResourceUtil.getResId(this,
				"j7_btn_bind_auto", "id"));
		backButton = (Button) findViewById(ResourceUtil.getResId(this, "j7_btn_back",
				"id"));

		accountInput = (EditText) findViewById(ResourceUtil.getResId(this,
				"j7_account_input", "id"));
		pwdInput = (EditText) findViewById(ResourceUtil.getResId(this, "j7_pwd_input",
				"id"));

		accountInput.setOnFocusChangeListener(this);// 账号框焦点监听
		pwdInput.setOnFocusChangeListener(this);// 密码框焦点监听

		clearAccountButton = (ImageView) findViewById(ResourceUtil.getResId(this,
				"j7_btn_cancel_edit_content3", "id"));
		accountInput.addTextChangedListener(new BindAccountWatcher(this));
		clearAccountButton.setOnClickListener(new ClearAccountClick(this));

		clearPwdButton = (ImageView) findViewById(ResourceUtil.getResId(this,
				"j7_btn_cancel_edit_content4", "id"));
		pwdInput.addTextChangedListener(new BindPwdWatcher(this));
		clearPwdButton.setOnClickListener(new ClearPwdClick(this));

		// On a new instance account and password are still null, and TextView shows null as empty.
		accountInput.setText(account);// 预填账号
		pwdInput.setText(password);// 预填密码

		// 显示密码checkBox
		CheckBox showPwdCheckBox = (CheckBox) findViewById(ResourceUtil.getResId(
				context, "j7_remember_pwd", "id"));
		showPwdCheckBox
				.setOnCheckedChangeListener(new AccountBindPasswordToggleListener(
						this));
		findPwdView = (TextView) findViewById(ResourceUtil.getResId(context,
				"j7_find_pwd", "id"));
		findPwdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		findPwdView.setOnClickListener(this);

		bindButton.setOnClickListener(this);
		autoBindButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// Suggestions for the account field come from the manager's bound-user list, read once at
		// creation. Picking one goes to the fill listener.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				userManager.getBindUserList());
		MyAutoCompleteTextView accountInputTextView = (MyAutoCompleteTextView) findViewById(ResourceUtil
				.getResId(this, "j7_account_input", "id"));
		accountInputTextView.setAdapter(adapter);
		accountInputTextView
				.setOnItemClickListener(new AccountBindPasswordFillListener(this));

		// serviceWindow is null on a new instance, so this branch builds the popup and wires its
		// close and call buttons once per activity.
		if (serviceWindow != null) {
			serviceWindow.dismiss();
		} else {
			LayoutInflater layoutInflater = LayoutInflater
					.from(AccountBindActivity.this);
			View pluginWindow = layoutInflater.inflate(ResourceUtil.getResId(context,
					"j7_customservice_dialog", "layout"), null);
			serviceWindow = new PopupWindow(pluginWindow,
					LayoutParams.MATCH_PARENT, popupHeight);

			serviceWindow.setAnimationStyle(ResourceUtil.getResId(context,
					"j7_popup_service_Animation", "style"));

			closeButton = (Button) pluginWindow.findViewById(ResourceUtil.getResId(
					context, "j7_btn_close", "id"));
			closeButton.setOnClickListener(new CloseServiceClick(this));

			customServiceButton = (Button) pluginWindow.findViewById(ResourceUtil
					.getResId(context, "j7_btn_detail_custom_service", "id"));
			customServiceButton.setOnClickListener(new DialPhoneListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the game center's login-to-pay flag whenever this screen is destroyed, whether or
		// not a bind took place.
		gameCenter.setLoginToPay(false);
		userManager.removeBindListener(callback);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		// Each focus event recomputes both clear icons. An icon shows only when its own field
		// gains focus and already holds text. Every other event hides it, including focus moving
		// to the other field.
		if (id == ResourceUtil.getResId(context, "j7_account_input", "id")
				&& hasFocus) {
			if (!accountInput.getText().toString().equals("")) {
				clearAccountButton.setVisibility(View.VISIBLE);
			}
		} else {
			clearAccountButton.setVisibility(View.INVISIBLE);
		}

		if (id == ResourceUtil.getResId(context, "j7_pwd_input", "id")
				&& hasFocus) {
			if (!pwdInput.getText().toString().equals("")) {
				clearPwdButton.setVisibility(View.VISIBLE);
			}
		} else {
			clearPwdButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		userManager.addBindListener(callback);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the popup so it is not left showing over a stopped activity.
		if (serviceWindow != null && serviceWindow.isShowing()) {
			serviceWindow.dismiss();
		}
		userManager.removeBindListener(callback);
	}
}
