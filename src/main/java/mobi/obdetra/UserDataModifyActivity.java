/*
 * Drives the profile editing screen. onCreate reads the account name, avatar id, sex and nickname
 * from AccountManager2, and takes the avatar URL from shared preferences, falling back to the
 * manager's URL. It loads the avatar asynchronously and posts msgHasPayPwd or msgNoPayPwd to
 * UserDataModifyHandler according to the stored isPayPwd value. Clicks open the password,
 * pay-password and avatar dialogs, or on confirm save the photo URL and send the profile through
 * editProfile, whose reply goes to UserDataModifyCallback.
 */
package mobi.obdetra;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import mobi.quadelia.account.AccountCallback;
import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.loader.AsyncImageLoader;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.AvatarPickerDialog;
import mobi.quadelia.widget.ModifyPasswordDialog;
import mobi.quadelia.widget.SetPayPasswordDialog;

//用于显示个人修改界面 
public class UserDataModifyActivity extends Activity implements View.OnClickListener {
	private Button modifyLoginPwButton; // 修改登录密码
	Button modifyPayPwButton; // 修改支付密码
	Button initPayPwButton; //初始化支付密码
	private TextView titleText;
	private EditText nicknameInput;
	private Button backButton;
	
	private Dialog dialog;
	private SetPayPasswordDialog initPayPwdDialog;
	
	Context context;
	
	private AccountManager2 accountManager;
	
	private String nickname;
	private String accountDetail;
	private String email;
	/**
	 * sex, typeId and photoUrl are read again when confirm is clicked, so whatever they hold at
	 * that moment is what gets saved and sent.
	 */
	int sex;
	int typeId;
	String photoUrl;
	
	private int defaultValue = 8;
	
	private TextView accountDetailText;
	private Button changeFaceButton;
	private Button confirmButton;
	
	ImageView faceImage;
	ProgressDialog progressDialog;
	
	final int msgNoPayPwd = 9; // 没有支付密码
	final int msgHasPayPwd = 10; // 已有支付密码
	
	private RadioGroup genderGroup;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	
	/**
	 * @param sex 1-男 2-女
	 */
	final void setGenderChecked(int sex){
		// Any value other than 1 or 2 leaves both radio buttons as they are.
		if (sex == 1){
			maleRadio.setChecked(true);
			femaleRadio.setChecked(false);
		} else if (sex==2){
			femaleRadio.setChecked(true);
			maleRadio.setChecked(false);
		}
	}
	
	/**
	 * Recreated on every change-face click, with UserDataAvatarPickListener receiving the chosen
	 * avatar.
	 */
	private AvatarPickerDialog avatarPicker;
	final void sendWhat(int what){
		// obtainMessage binds the message to handler, so sendToTarget queues it there to run
		// later, not inside sendWhat.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.sendToTarget();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getId(context, "j7_btn_modify_login_pw", "id")){
			// The login and pay password buttons open the same ModifyPasswordDialog class, telling
			// them apart by ACCOUNT_PWD or CHARGE_PWD, and each click replaces the dialog held in
			// the field.
			dialog = new ModifyPasswordDialog(context, AccountManager2.ACCOUNT_PWD);
			dialog.show();
		} else if(id == ResourceUtil.getId(context, "j7_btn_back", "id")){ // 退出
			finish();
		} else if (id == ResourceUtil.getId(context, "j7_btn_change_face", "id")){
			avatarPicker = new AvatarPickerDialog(context);
			avatarPicker.setOnAvatarPickListener(new UserDataAvatarPickListener(this));
			avatarPicker.show();
			
		} else if (id == ResourceUtil.getId(context, "j7_btn_confirm", "id")){
			// The nickname comes from the field, while email is the fixed resource string read in
			// onCreate.
			nickname = nicknameInput.getText().toString();
			SharedPreferences pref = this.getSharedPreferences("egame_preference",Context.MODE_PRIVATE);
			// commit writes the photo URL synchronously before editProfile is sent, so the stored
			// URL does not depend on whether the edit succeeds.
			pref.edit().putString("photoUrl", photoUrl).commit();
			accountManager.editProfile(nickname, email, typeId, sex);
			progressDialog = ProgressDialog.show(this, this.getResources().getString(ResourceUtil.getId(context, "j7_modifying", "string")), this.getResources().getString(ResourceUtil.getId(context, "j7_waiting", "string")));
			progressDialog.setCancelable(true);
		} else if (id == ResourceUtil.getId(context, "j7_btn_modify_pay_pw", "id")){
			dialog = new ModifyPasswordDialog(context, AccountManager2.CHARGE_PWD);
			dialog.show();
		} else if (id == ResourceUtil.getId(context, "j7_btn_init_pay_pw", "id")){
			initPayPwdDialog = new SetPayPasswordDialog(UserDataModifyActivity.this);
			initPayPwdDialog.setResultListener(new UserDataPayPasswordListener(this));
			initPayPwdDialog.show();
		}
	}
	
	/**
	 * True only when the stored isPayPwd value is exactly 1; a missing key reads as 0, which
	 * counts as not set.
	 */
	private boolean payPwdSet = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getId(this,"j7_user_data_modify", "layout"));
		context = this;
		accountManager = AccountManager2.getInstance(context);
		// Added here and again in onStart, while onStop and onDestroy remove it. Replies that
		// arrive while the screen is stopped are not delivered to this activity.
		accountManager.addAccountCallback(this.accountListener);
		
		accountDetail = accountManager.getUserName(); // 获取登录账号
		typeId = accountManager.getPhoto(); // 头像Id
		SharedPreferences pref = this.getSharedPreferences("egame_preference",Context.MODE_PRIVATE);
		photoUrl = pref.getString("photoUrl", "");
		// An empty stored URL, including a missing key read as "", falls back to the manager's
		// photo URL.
		if (photoUrl.equals("")){
			photoUrl = accountManager.getPhotoUrl();
		}
		sex = accountManager.getSex(); // 性别
		nickname = accountManager.getNickName(); // 昵称
		email = this.getResources().getString(ResourceUtil.getId(context, "j7_user_email", "string"));
		payPwdSet = getSharedPreferences("egame_preference",Context.MODE_PRIVATE).getInt("isPayPwd", 0) == 1 ? true : false; // 是否设置支付密码
		
		backButton = (Button)this.findViewById(ResourceUtil.getId(context, "j7_btn_back", "id"));
		
		genderGroup = (RadioGroup)this.findViewById(ResourceUtil.getId(context, "j7_radiogroup", "id"));
		titleText = (TextView) this.findViewById(ResourceUtil.getId(context, "j7_catalog_name", "id"));
		titleText.setText(context.getResources().getString(ResourceUtil.getId(context, "j7_data_modify", "string")));
		changeFaceButton = (Button)this.findViewById(ResourceUtil.getId(context, "j7_btn_change_face", "id"));
		confirmButton = (Button)this.findViewById(ResourceUtil.getId(context, "j7_btn_confirm", "id"));
		modifyLoginPwButton = (Button)findViewById(ResourceUtil.getId(context, "j7_btn_modify_login_pw", "id"));
		modifyPayPwButton = (Button)this.findViewById(ResourceUtil.getId(context, "j7_btn_modify_pay_pw", "id"));
		
		accountDetailText = (TextView)this.findViewById(ResourceUtil.getId(context, "j7_txt_account_detail", "id"));
		faceImage = (ImageView)this.findViewById(ResourceUtil.getId(context, "j7_face", "id"));
		maleRadio = (RadioButton)this.findViewById(ResourceUtil.getId(context, "j7_radiomale", "id"));
		femaleRadio = (RadioButton)this.findViewById(ResourceUtil.getId(context, "j7_radiofemale", "id"));
		nicknameInput = (EditText)this.findViewById(ResourceUtil.getId(context, "j7_edit_nickname", "id"));
		initPayPwButton = (Button)this.findViewById(ResourceUtil.getId(context, "j7_btn_init_pay_pw", "id"));
		
		// 加载头像
		Drawable faceDrawable = imageLoader.loadDrawable(photoUrl, context, true, new UserDataAvatarCallback(this));
		// A null result shows the placeholder; UserDataAvatarCallback receives any later load.
		if (faceDrawable == null) {
			faceImage.setImageResource(ResourceUtil.getId(context, "j7_holderimage_small", "drawable"));
		} else {
			faceImage.setImageDrawable(faceDrawable);
		}
		changeFaceButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		modifyLoginPwButton.setOnClickListener(this);
		modifyPayPwButton.setOnClickListener(this);
		initPayPwButton.setOnClickListener(this);
		
		if (payPwdSet){
			sendWhat(msgHasPayPwd);
		} else {
			sendWhat(msgNoPayPwd);
		}
		
		// A null or empty nickname leaves the field with whatever text the layout gives it.
		if (nickname!=null && nickname.length() > 0){
			nicknameInput.setText(nickname);
		}
		
		backButton.setOnClickListener(this);
		// The listener is attached before setGenderChecked, so the initial check made by that call
		// also reaches UserDataGenderListener.
		genderGroup.setOnCheckedChangeListener(new UserDataGenderListener(this));
		accountDetailText.setText(accountDetail);
		this.setGenderChecked(this.sex);
		
	}
	
	/**
	 * These fields are initialized during construction, so accountListener exists before onCreate
	 * registers it, and imageLoader exists before the avatar load.
	 */
	AccountCallback accountListener = new UserDataModifyCallback(this);
	private Handler handler = new UserDataModifyHandler(this);
	AsyncImageLoader imageLoader = new AsyncImageLoader();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		accountManager.removeAccountCallback(accountListener);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		accountManager.addAccountCallback(accountListener);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		accountManager.removeAccountCallback(accountListener);
	}
	
}
