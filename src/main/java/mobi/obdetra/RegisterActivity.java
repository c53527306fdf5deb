/*
 * Drives the account registration screen. The account and password fields get
 * RegisterUserNameWatcher and RegisterPasswordWatcher. The next-step button checks userValid and
 * pwdValid, then either starts registration through AccountManager2 or shows a toast naming the
 * invalid input. Replies go to RegisterCallback and RegisterLoginCallback, and sendWhat posts work
 * to RegisterMessageHandler. When the launching intent carries quickReg set to true, the screen
 * asks the manager for a quick-register user name at once.
 */
package mobi.obdetra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import mobi.quadelia.account.AccountCallback;
import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.account.LoginListener;
import mobi.quadelia.util.ResourceUtil;

public class RegisterActivity extends Activity implements View.OnClickListener {
	
	TextView userInputHintText;
	TextView pwdInputHintText;
	EditText accountInput;
	EditText pwdInput;
	private Button nextStepButton;
	private Button phoneRegisterButton;
	private TextView titleText;
	private Button backButton;
	Context context;
	
	private String account;
	private String password;
	private String defaultEmail;
	
	ProgressDialog registerDialog;
	ProgressDialog loginDialog;
	ProgressDialog quickRegDialog;
	
	AccountManager2 accountManager;
	
	/**
	 * Both flags start false, so next step shows the all-inputs toast until something sets each
	 * flag to true.
	 */
	boolean userValid = false;
	boolean pwdValid = false;
	
	private int regType = 1; //注册类型
	private int regChannel = 1; //注册渠道
	
	int msgError = 0;
	
	private boolean quickRegister = false;
	
	/**
	 * Puts the text under "msg" in the message data and queues the message on handler, so it runs
	 * later on the handler's looper rather than inside the caller.
	 */
	final void sendWhat(int what, String msg) {
		Message message = new Message();
		message.what = what;
		Bundle bundle = new Bundle();
		bundle.putCharSequence("msg", msg);
		message.setData(bundle);
		handler.sendMessage(message);
	}
	
	/**
	 * The user name and password come from the manager, not from the text fields. loginListener is
	 * added before login2 so that it is in place for the reply.
	 */
	final void login() {
		loginDialog = ProgressDialog.show(this, getResources().getString(ResourceUtil.getId(context, "j7_logining", "string")), getResources().getString(ResourceUtil.getId(context, "j7_waiting", "string")));
		accountManager.addLoginListener(loginListener);
		accountManager.login2(accountManager.getUserName(), accountManager.getPassword());
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		 if (viewId == ResourceUtil.getId(context, "j7_btn_back", "id")){
			 finish();
		 } else if (viewId == ResourceUtil.getId(context, "j7_btn_phone_register", "id")){
			 
			
		 } else if (viewId == ResourceUtil.getId(context, "j7_btn_next_step", "id")){
			// The fields are read only when both flags are true. accountListener is added before
			// register so that it can receive the result.
			if (userValid && pwdValid){
				account = accountInput.getText().toString();
				password = pwdInput.getText().toString();
				this.registerDialog = ProgressDialog.show(this, this.getResources().getString(ResourceUtil.getId(context, "j7_registering", "string")), this.getResources().getString(ResourceUtil.getId(context, "j7_waiting", "string")));
				accountManager.addAccountCallback(this.accountListener);
				accountManager.getNickName();
				// defaultEmail comes from a string resource, not from user input. regType and
				// regChannel are never reassigned, so both are sent as 1.
				accountManager.register(account, password, defaultEmail, regType, regChannel);
			} else if (!userValid && pwdValid){
				// Each toast passes a string resource id, which Toast.makeText resolves to text.
				Toast.makeText(RegisterActivity.this, ResourceUtil.getId(context, "j7_user_input_incorrect", "string"), Toast.LENGTH_SHORT).show();
			} else if (userValid && !pwdValid){
				Toast.makeText(RegisterActivity.this, ResourceUtil.getId(context, "j7_pwd_input_incorrect", "string"), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(RegisterActivity.this, ResourceUtil.getId(context, "j7_all_input_incorrect", "string"), Toast.LENGTH_SHORT).show();;
			}
		 }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getId(this, "j7_register", "layout"));
		context = this;
		
		defaultEmail = this.getResources().getString(ResourceUtil.getId(context, "j7_user_email", "string"));
		accountManager = AccountManager2.getInstance(this);
		//获得界面控件
		userInputHintText = (TextView) findViewById(ResourceUtil.getId(context, "j7_text_userinput_hint", "id"));
		pwdInputHintText = (TextView) findViewById(ResourceUtil.getId(context, "j7_text_pwdinput_hint", "id"));
		phoneRegisterButton = (Button) findViewById(ResourceUtil.getId(context, "j7_btn_phone_register", "id"));
		nextStepButton = (Button) findViewById(ResourceUtil.getId(context, "j7_btn_next_step", "id"));
		accountInput = (EditText) findViewById(ResourceUtil.getId(context, "j7_account_input", "id"));
		pwdInput = (EditText) findViewById(ResourceUtil.getId(context, "j7_pwd_input", "id"));
		
		titleText = (TextView) findViewById(ResourceUtil.getId(context, "j7_catalog_name", "id"));
		titleText.setText(getResources().getString(ResourceUtil.getId(context, "j7_register", "string")));
		backButton = (Button) findViewById(ResourceUtil.getId(context, "j7_btn_back", "id"));
		//设置各个按钮、输入框的监听事件
		nextStepButton.setOnClickListener(this); //下一步
		phoneRegisterButton.setOnClickListener(this); //手机号注册
		backButton.setOnClickListener(this);
		accountInput.addTextChangedListener(new RegisterUserNameWatcher(this)); //用户账号监听
		pwdInput.addTextChangedListener(new RegisterPasswordWatcher(this)); //密码监听
		
		// 判断是否为快速注册
		this.context = this;
		// The extra defaults to false, so a plain launch skips quick registration.
		quickRegister = this.getIntent().getBooleanExtra("quickReg", false);
		if (quickRegister){
			// The callback is set before checkQuickRegisterUserName so that the reply has a
			// receiver.
			accountManager.setQuickCallback(new RegisterQuickNameCallback(this));
			quickRegDialog = ProgressDialog.show(this, "请稍候", "正在申请账号...");
			accountManager.checkQuickRegisterUserName();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters both listeners from the manager so that they stop receiving replies once the
		// screen is destroyed.
		super.onDestroy();
		accountManager.removeLoginListener(loginListener);
		accountManager.removeAccountCallback(accountListener);
	}
	
	/**
	 * These initializers run during construction, before onCreate, so every listener and the
	 * handler exists before any registration or sendWhat call, and each one receives this
	 * activity.
	 */
	AccountCallback accountListener = new RegisterCallback(this);
	LoginListener loginListener = new RegisterLoginCallback(this);
	Handler handler = new RegisterMessageHandler(this);

	@Override
	protected void onStop() {
		super.onStop();
	}
}
