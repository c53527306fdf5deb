/*
 * Acts as the account hub for one activity, swapping between a login form and a logged-in account
 * page depending on the manager's login state. onCreate only computes the popup height and reads
 * the SDKLogin extra. onResume fetches AccountManager2, registers the login and balance listeners,
 * and then picks which page to build. onStop and onDestroy remove those listeners, so they are
 * re-added on each resume. Login input is checked in onClick and sent through login2, and input
 * errors go through postMessage to the handler. Leaving through back writes a "Cancel" flag into
 * the egame_preference shared preferences before finishing.
 */
package mobi.obdetra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.Toast;

import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.account.AccountPayListener;
import mobi.quadelia.account.LoginListener;
import mobi.quadelia.image.ImageLoader;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.MarqueeTextView;
import mobi.quadelia.widget.MyAutoCompleteTextView;
import mobi.quadelia.widget.PasswordHelpDialog;

public class AccountHomeActivity extends Activity implements OnClickListener,
		OnFocusChangeListener {
	/**
	 * Assigned in onResume, so it stays null between onCreate and the first resume.
	 */
	AccountManager2 userManager;
	private String photoUrl;// 头像路径
	PopupWindow serviceWindow;
	private Button closeButton;
	private Button customServiceButton;
	private TextView findPwdView;

	/** 账号 */
	private String account = null;

	/** 密码 */
	private String password = null;

	/** 登录框账号输入 */
	EditText accountInput;

	/** 登录框密码输入 */
	EditText pwdInput;

	/** 清除输入账号按钮 */
	ImageView clearAccountButton;

	/** 清除输入密码按钮 */
	ImageView clearPwdButton;
	Context context;
	/** 退出计数 */
	private int backPressCount = 0;

	ProgressDialog progressDialog = null;
	/**
	 * These are Message.what codes for the handler. The login checks in onClick post msgLoginError
	 * together with the text to show.
	 */
	int msgLoginError = 13, msgChargeResult = 9, balance;
	int msgHideQuestion = 3;
	/**
	 * True when the launching intent carries SDKLogin. In that case onResume finishes at once for
	 * a logged-in user instead of drawing the account page.
	 */
	boolean sdkLogin = false;
	private ImageLoader imageLoader = new ImageLoader();
	ImageView photoView;
	/**
	 * Default popup height. onCreate replaces it with the screen height minus 130 when the
	 * reported height is not 0.
	 */
	private int popupHeight = 550;
	/**
	 * The listener and handler objects are created with the activity. The same listener instances
	 * are added in onResume and removed in onStop and onDestroy, so each removal matches an
	 * earlier add.
	 */
	LoginListener loginListener = new AccountHomeLoginCallback(this);

	AccountPayListener payListener = new AccountHomeBalanceCallback(this);

	Handler handler = new AccountHomeMessageHandler(this);

	Button refreshButton;

	/**
	 * 显示"我的账号"
	 */
	final void showLoggedInView() {
		// Each call replaces the whole content view and rewires every listener, so it can run
		// again on each resume without reusing views from an earlier layout.
		setContentView(ResourceUtil.getResId(context, "j7_ac_account_logined",
				"layout"));
		((MarqueeTextView) findViewById(ResourceUtil.getResId(context,
				"j7_catalog_name", "id")))
				.setText(context.getResources().getString(
						ResourceUtil.getResId(context, "j7_account_title", "string")));
		Button signoff = (Button) findViewById(ResourceUtil.getResId(context,
				"j7_signoff", "id"));

		TextView accountText = (TextView) findViewById(ResourceUtil.getResId(context,
				"j7_account", "id"));
		TextView nicknameText = (TextView) findViewById(ResourceUtil.getResId(context,
				"j7_nickname", "id"));
		MarqueeTextView nicknameDetail = (MarqueeTextView) findViewById(ResourceUtil
				.getResId(context, "j7_nickname_detail", "id"));
		MarqueeTextView nicknameDetail2 = (MarqueeTextView) findViewById(ResourceUtil
				.getResId(context, "j7_nickname_detail2", "id"));

		String accountLabel = getResources().getString(
				ResourceUtil.getResId(context, "j7_account", "string"));// 账号
		String nicknameLabel = getResources().getString(
				ResourceUtil.getResId(context, "j7_account_nickname1", "string"));// 昵称

		refreshButton = (Button) findViewById(ResourceUtil.getResId(context,
				"j7_btn_refresh", "id"));
		refreshButton.setOnClickListener(this);

		// 头像加载
		photoView = (ImageView) findViewById(ResourceUtil.getResId(context, "j7_photo",
				"id"));
		// 获取Sharedpreferences对象
		SharedPreferences sharedPreferences = getSharedPreferences(
				"egame_preference", Activity.MODE_PRIVATE);

		// A photo URL saved in preferences wins. Only an empty stored value falls back to the
		// manager's URL.
		photoUrl = sharedPreferences.getString("photoUrl", "");
		if (photoUrl.equals("")) {
			photoUrl = userManager.getPhotoUrl();
		}
		Drawable  drawable = imageLoader.loadDrawable(photoUrl, context, true,
				new AccountHomeAvatarCallback(this));
		// A null drawable from the loader means no image is ready yet, so the placeholder is
		// shown. The avatar callback was handed to the loader for later use.
		if (drawable == null) {
			photoView.setImageResource(ResourceUtil.getResId(context,
					"j7_holderimage_small", "drawable"));
		} else {
			photoView.setImageDrawable(drawable);
		}

		// 密保问题 Button
		Button questionButton = (Button) findViewById(ResourceUtil.getResId(context,
				"j7_question", "id"));
		// An isPWDProtection value of 1 hides the security-question button. Any other value,
		// including the default 0 when the key is missing, shows the button and makes it
		// clickable.
		int protection = sharedPreferences.getInt("isPWDProtection", 0);
		if (protection == 1) {
			questionButton.setVisibility(View.GONE);
		} else {
			questionButton.setOnClickListener(this);
			questionButton.setVisibility(View.VISIBLE);
		}

		// 判断是否显示注销按钮
		if ("1".equals(ResourceUtil.getConfig("button_signoff"))) {
			signoff.setVisibility(View.VISIBLE);
		}
		signoff.setOnClickListener(this);
		// In debug mode this page shows a back button, which onClick handles like the login form's
		// back button.
		if (AppConfig.isDebugMode()) {
			findViewById(ResourceUtil.getResId(context, "j7_btn_back", "id"))
					.setVisibility(View.VISIBLE);
			Button backButton = (Button) findViewById(ResourceUtil.getResId(
					context, "j7_btn_back", "id"));
			backButton.setOnClickListener(this);
		}
		accountText.setText(accountLabel + "  " + userManager.getUserName());

		// Starts a balance query. payListener was already added in onResume before this page is
		// built, so it is in place for the result.
		userManager.queryBalance();

		String userNickName = userManager.getNickName();
		// A null or empty nickname shows the "no nickname" text and the add-info prompt. Otherwise
		// the nickname fills both detail views and the info text is shown.
		if (userNickName == null || userNickName.length() == 0) {
			nicknameText.setText(nicknameLabel
					+ "  "
					+ getResources().getString(
							ResourceUtil.getResId(context, "j7_account_nickname_no",
									"string")));
			((TextView) findViewById(ResourceUtil.getResId(context,
					"j7_account_alert", "id")))
					.setText(ResourceUtil.getResId(context, "j7_account_info_add",
							"string"));
		} else {
			nicknameDetail.setText(userNickName);
			nicknameDetail2.setText(userNickName);
			((TextView) findViewById(ResourceUtil.getResId(context,
					"j7_account_alert", "id")))
					.setText(ResourceUtil.getResId(context, "j7_account_info_text",
							"string"));
		}
		((Button) findViewById(ResourceUtil
				.getResId(context, "j7_edit", "id"))).setOnClickListener(this);
		((Button) findViewById(ResourceUtil.getResId(context, "j7_charge", "id")))
				.setOnClickListener(this);
	}// showLoggedInView

	/**
	 * Queues the code with the text stored under "msg", so onClick returns before the handler
	 * shows anything.
	 */
	final void postMessage(int what, String text) {
		Message msg = new Message();
		msg.what = what;
		Bundle b = new Bundle();
		b.putCharSequence("msg", text);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	// 设置需要显示的样式
	private void showLoginView() {
		// context is set first because this method is reached both from onResume and from the
		// sign-off click.
		context = this;
		setContentView(ResourceUtil.getResId(context, "j7_ac_account_login", "layout"));

		// 账号登录框
		((MarqueeTextView) findViewById(ResourceUtil.getResId(context,
				"j7_catalog_name", "id")))
				.setText(getResources().getString(
						ResourceUtil.getResId(context, "j7_account_register_login",
								"string")));
		accountInput = (EditText) findViewById(ResourceUtil.getResId(context,
				"j7_account_input", "id"));// 账号
		pwdInput = (EditText) findViewById(ResourceUtil.getResId(context,
				"j7_pwd_input", "id"));// 密码

		clearAccountButton = (ImageView) findViewById(ResourceUtil.getResId(context,
				"j7_btn_cancel_edit_content1", "id"));
		accountInput.setOnFocusChangeListener(this);// 账号框焦点监听
		pwdInput.setOnFocusChangeListener(this);// 密码框焦点监听
		accountInput.addTextChangedListener(new AccountHomeAccountWatcher(this));
		clearAccountButton
				.setOnClickListener(new AccountHomeClearAccountListener(this));

		clearPwdButton = (ImageView) findViewById(ResourceUtil.getResId(context,
				"j7_btn_cancel_edit_content2", "id"));
		pwdInput.addTextChangedListener(new AccountHomePasswordWatcher(this));
		clearPwdButton
				.setOnClickListener(new AccountHomeClearPasswordListener(this));

		// account and password keep their values across layout swaps, so a form rebuilt after a
		// login attempt is refilled. Before any attempt they are null and the fields show empty.
		accountInput.setText(account);// 预填账号
		pwdInput.setText(password);// 预填密码

		// 显示SDK版本
		context = this;
		TextView sdkVersion = (TextView) findViewById(ResourceUtil.getResId(context,
				"j7_sdk_version", "id"));
		// Debug builds show a version line built from the batch id string and the fixed version
		// text. Other builds hide the view.
		if (AppConfig.isDebugMode()) {
			sdkVersion
					.setText(String.format(
							this.getString(ResourceUtil.getResId(context,
									"j7_version_display", "string")), this
									.getString(ResourceUtil.getResId(context,
											"j7_batch_id", "string")),
							"2.3.0"));
		} else {
			sdkVersion.setVisibility(View.GONE);
		}

		// 返回Button
		Button backButton = (Button) findViewById(ResourceUtil.getResId(context,
				"j7_btn_back", "id"));
		// When BIN_OUTPUT is 1 the back button is hidden and gets no listener. Leaving then goes
		// through onKeyDown's two-press rule.
		if (AppConfig.BIN_OUTPUT == 1) {
			backButton.setVisibility(View.INVISIBLE);// 不显示返回键
		} else {
			backButton.setOnClickListener(this);
		}

		// 显示密码checkBox
		CheckBox showPwdCheckBox = (CheckBox) findViewById(ResourceUtil.getResId(
				context, "j7_remember_pwd", "id"));
		showPwdCheckBox
				.setOnCheckedChangeListener(new AccountHomePasswordToggleListener(
						this));
		findPwdView = (TextView) findViewById(ResourceUtil.getResId(context,
				"j7_find_pwd", "id"));
		findPwdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		findPwdView.setOnClickListener(this);

		((Button) findViewById(ResourceUtil.getResId(context, "j7_login", "id")))
				.setOnClickListener(this);
		((Button) findViewById(ResourceUtil
				.getResId(context, "j7_register", "id"))).setOnClickListener(this);
		TextView quickRegister = (TextView) findViewById(ResourceUtil
				.getResId(context, "j7_quick_register", "id"));
		quickRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		quickRegister.setOnClickListener(this);

		// Suggestions come from the manager's saved user names and are rebuilt on every call.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				userManager.getUserNameList());
		MyAutoCompleteTextView accountInputTextView = (MyAutoCompleteTextView) findViewById(ResourceUtil
				.getResId(context, "j7_account_input", "id"));
		accountInputTextView.setAdapter(adapter);
		accountInputTextView
				.setOnItemClickListener(new AccountHomeItemClickListener(this));

		// The popup is built only once per activity. Later calls, such as after sign-off or on
		// another resume, dismiss the existing popup instead. Its view is inflated on its own, so
		// setContentView does not discard it.
		if (serviceWindow != null) {
			serviceWindow.dismiss();
		} else {
			LayoutInflater layoutInflater = LayoutInflater
					.from(AccountHomeActivity.this);
			View pluginWindow = layoutInflater.inflate(ResourceUtil.getResId(context,
					"j7_customservice_dialog", "layout"), null);
			serviceWindow = new PopupWindow(pluginWindow,
					LayoutParams.MATCH_PARENT, popupHeight);

			serviceWindow.setAnimationStyle(ResourceUtil.getResId(context,
					"j7_popup_service_Animation", "style"));

			closeButton = (Button) pluginWindow.findViewById(ResourceUtil.getResId(
					context, "j7_btn_close", "id"));
			closeButton
					.setOnClickListener(new AccountHomeDismissListener(this));

			customServiceButton = (Button) pluginWindow.findViewById(ResourceUtil
					.getResId(context, "j7_btn_detail_custom_service", "id"));
			customServiceButton
					.setOnClickListener(new AccountHomeDialListener(this));
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getResId(context, "j7_signoff", "id")) {
			// logout runs before the form is rebuilt, so the login page is drawn for a manager
			// that is already logged out.
			userManager.logout();
			showLoginView();
		} else if (id == ResourceUtil.getResId(context, "j7_edit", "id")) {
			startActivity(new Intent(AccountHomeActivity.this,
					UserDataModifyActivity.class));
		} else if (id == ResourceUtil.getResId(context, "j7_charge", "id")) {
			startActivity(new Intent(AccountHomeActivity.this,
					AccountPayByCardActivity.class));
		} else if (id == ResourceUtil.getResId(context, "j7_question", "id")) {
			PasswordHelpDialog dialog = new PasswordHelpDialog(this);
			dialog.setResultListener(new AccountHomeHelpResultListener(this));
			dialog.show();
		} else if (id == ResourceUtil.getResId(context, "j7_login", "id")) {
			account = ((EditText) findViewById(ResourceUtil.getResId(context,
					"j7_account_input", "id"))).getText().toString();
			password = ((EditText) findViewById(ResourceUtil.getResId(context,
					"j7_pwd_input", "id"))).getText().toString();
			TextView loginFailText = (TextView) findViewById(ResourceUtil.getResId(context,
					"j7_login_fail", "id"));
			// An input counts as missing when it is empty or ends with its hint string. The
			// account is checked first, so with both fields empty only the account error is
			// posted.
			if (account.length() == 0
					|| account.endsWith(getResources().getString(
							ResourceUtil.getResId(context, "j7_account_input_account",
									"string")))) {
				postMessage(msgLoginError, "请输入账号!");
			} else if (password.length() == 0
					|| password.endsWith(getResources().getString(
							ResourceUtil.getResId(context, "j7_account_input_pwd",
									"string")))) {
				postMessage(msgLoginError, "密码不能为空!");
			} else {
				// Starts the login and then shows a cancelable progress dialog. The dialog is kept
				// in progressDialog so that other code can close it.
				userManager.login2(account, password);
				progressDialog = ProgressDialog.show(
						AccountHomeActivity.this,
						getResources().getString(
								ResourceUtil.getResId(context, "j7_logining", "string")), getResources().getString(
										ResourceUtil.getResId(context, "j7_waiting", "string")));
				progressDialog.setCancelable(true);
				// Clears any earlier failure text as soon as a new attempt starts.
				loginFailText.setText("");
			}
		} else if (id == ResourceUtil.getResId(context, "j7_register", "id")) {
			startActivity(new Intent(AccountHomeActivity.this,
					RegisterActivity.class));
		} else if (id == ResourceUtil.getResId(context, "j7_find_pwd", "id")) {// 密码
			serviceWindow.showAtLocation((LinearLayout) findViewById(ResourceUtil
					.getResId(context, "j7_layout1", "id")), Gravity.BOTTOM, 0, 0);
			serviceWindow.update();

		} else if (id == ResourceUtil.getResId(context, "j7_btn_back", "id")) {
			// 保存cancel
			if (!userManager.isLoggedIn()) {
				// The back button records Cancel only for a logged-out user. commit() writes
				// synchronously before finish.
				SharedPreferences egamePreference = getSharedPreferences(
						"egame_preference", Activity.MODE_PRIVATE);
				SharedPreferences.Editor egamePreferenceEditor = egamePreference
						.edit();
				egamePreferenceEditor.putBoolean("Cancel", true).commit();
			}
			finish();
		} else if (id == ResourceUtil.getResId(context, "j7_btn_refresh", "id")) {
			// Disabled before queryBalance so another tap cannot start a second query. Meanwhile
			// the balance text shows "----".
			refreshButton.setEnabled(false);// 点击刷新后，禁止刷新
			((TextView) findViewById(ResourceUtil.getResId(context, "j7_balance", "id")))
					.setText(String.format(
							getResources()
									.getString(
											ResourceUtil.getResId(context,
													"j7_account_balance_format2",
													"string")), "----"));
			Toast.makeText(context,
					ResourceUtil.getResId(context, "j7_refresh_balance", "string"),
					Toast.LENGTH_SHORT).show();
			userManager.queryBalance();
		} else if (id == ResourceUtil.getResId(context, "j7_quick_register", "id")) {// 快速注册
			Intent intent = new Intent(AccountHomeActivity.this,
					RegisterActivity.class);
			// Opens the same activity as the Register button, told apart only by the quickReg
			// extra set to true.
			intent.putExtra("quickReg", true);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Same sizing as the bind screen: a reported height of 1280 gives a popup of 1150, and 0
		// keeps 550.
		int screenHeight = ResourceUtil.getScreenHeight(this);
		if (screenHeight != 0) {
			screenHeight -= 130;
			popupHeight = screenHeight;
		}
		Intent intent = getIntent();
		// Defaults to false when the extra is absent, which lets a logged-in user see the account
		// page.
		sdkLogin = intent.getBooleanExtra("SDKLogin", false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listeners again so a destroy without a preceding onStop still unregisters
		// them.
		userManager.removeLoginListener(loginListener);
		userManager.removePayListener(payListener);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		// Each focus event recomputes both clear icons. An icon shows only when its own field
		// gains focus with text in it, and any other event hides it.
		if (id == ResourceUtil.getResId(context, "j7_account_input", "id")
				&& hasFocus) {
			if (!accountInput.getText().toString().equals("")) {
				clearAccountButton.setVisibility(View.VISIBLE);
			}
		} else {
			clearAccountButton.setVisibility(View.INVISIBLE);
		}

		if (id == ResourceUtil.getResId(context, "j7_pwd_input", "id") && hasFocus) {
			if (!pwdInput.getText().toString().equals("")) {
				clearPwdButton.setVisibility(View.VISIBLE);
			}
		} else {
			clearPwdButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only a fresh back press counts, and other keys return false. For example, with
		// BIN_OUTPUT at 1 the first press shows the exit toast and the second saves Cancel and
		// finishes. With any other value the first press already finishes. Unlike the back button,
		// this path saves Cancel whether or not the user is logged in.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 俩次返回键退出
			if (AppConfig.BIN_OUTPUT == 1 && backPressCount == 0) {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								ResourceUtil.getResId(context,
										"j7_exit_alert", "string")), Toast.LENGTH_SHORT).show();
			} else {
				// 保存cancel
				SharedPreferences egamePreference = getSharedPreferences(
						"egame_preference", Activity.MODE_PRIVATE);
				SharedPreferences.Editor egamePreferenceEditor = egamePreference
						.edit();
				egamePreferenceEditor.putBoolean("Cancel", true).commit();
				finish();
			}
			backPressCount++;
			handled = true;
		}
		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();
		context = this;
		// The manager and listeners are attached on every resume because onStop removes the
		// listeners. The page is then chosen again, so returning from another activity redraws it
		// for the current login state.
		userManager = AccountManager2.getInstance(AccountHomeActivity.this);
		userManager.addLoginListener(loginListener);
		userManager.addPayListener(payListener);
		if (userManager.isLoggedIn()) {
			// A logged-in user who arrived with SDKLogin true gets no account page, and the
			// activity closes straight away.
			if (!sdkLogin) {
				showLoggedInView();
			} else {
				finish();
			}
		} else {
			showLoginView();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the popup so it is not left showing over a stopped activity.
		if (serviceWindow != null && serviceWindow.isShowing()) {
			serviceWindow.dismiss();
		}
		userManager.removeLoginListener(loginListener);
		userManager.removePayListener(payListener);
	}
}
