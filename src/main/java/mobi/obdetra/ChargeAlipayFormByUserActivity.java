/*
 * Shows a list of charge amounts for one pay type and sends the chosen amount to AccountManager2
 * for charging, or hands the payment to the Alipay or Mokredit payer. onCreate reads the pay type,
 * card id and comma-separated amounts from the launching intent, builds the list items and posts
 * loadCode to the handler. The pay listener is added in onStart and removed in onDestroy, and also
 * removed before the Mokredit screen starts. submitCharge checks the amount string and scales it
 * by rate before charging. Payment results come back through onActivityResult or the Alipay result
 * handler and are sent to the server by reportChargeResult.
 */
package mobi.obdetra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.mokredit.payment.MktPayment;
import com.mokredit.payment.MktPluginSetting;

import java.util.ArrayList;
import java.util.List;

import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.account.AccountPayListener;
import mobi.quadelia.net.HttpTask;
import mobi.quadelia.pay.ApkInstaller;
import mobi.quadelia.pay.AlipayPayer;
import mobi.quadelia.pay.MiscUtils;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.CustomServiceBar;
import mobi.quadelia.widget.MarqueeTextView;

public class ChargeAlipayFormByUserActivity extends Activity implements View.OnClickListener {

	Context context;

	AccountManager2 paymentManager;
	private int userId;
	private Button backButton;
	private MarqueeTextView catalogName;

	ListView listView;

	List items;

	private String moneyType;
	private String[] moneyTypes;

	/**
	 * These are the what values posted by postMessage: onCreate posts loadCode and
	 * postSubmitMessage posts submitCode.
	 */
	final int loadCode = 1;
	final int submitCode = 2;

	public int themeId = 0;

	ProgressDialog progressDialog = null;

	String payType = "";

	/**
	 * Multiplier from the entered amount to the value passed to charge, for example "30" becomes
	 * 3000 and "0.5" becomes 50.
	 */
	int rate = 100;

	public String amount = "";

	int checkedAmount = -1;
	String selectedText = "";

	List checkedIcons = new ArrayList();

	private Handler handler = new ChargeMessageHandler(this);
	
	Handler uiHandler = new AlipayResultHandler(this);

	AccountPayListener payListener = new AlipayPayCallback(this);

	/**
	 * Sends a message that carries only the what code, with no data, to this activity's handler.
	 */
	final void postMessage(int type) {
		Message msg = handler.obtainMessage();
		msg.what = type;
		msg.sendToTarget();

	}

	// 关闭充值相关界面后调起支付宝支付
	void payByAlipay(String orderInfo) {
		// The list includes this activity, which onCreate added, so this screen closes together
		// with the other charge screens before payment starts.
		for (Activity activity : AccountPayByCardActivity.activities) {
			activity.finish();
		}
		// Nothing is paid unless ensureInstalled returns true.
		if (new ApkInstaller(this).ensureInstalled()) {
			try {
				// A progress dialog is shown only when pay returns true; any earlier dialog is
				// dismissed first so progressDialog holds at most one. An exception from pay shows
				// the remote_call_failed toast instead.
				if (new AlipayPayer().pay(orderInfo, uiHandler, this)) {
					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					progressDialog = MiscUtils.showProgressDialog(this, "正在支付");
				}
			} catch (Exception e) {
				Toast.makeText(this,
						ResourceUtil.getResId(this, "remote_call_failed", "string"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	void payByMokredit(String settingInfo, int requestCode) {
		// The listener is removed while MktPayment is in front, and onStart adds it back when this
		// activity starts again. The result arrives in onActivityResult with the requestCode
		// passed here.
		paymentManager.removePayListener(payListener);
		MktPluginSetting setting = new MktPluginSetting(settingInfo);
		Intent intent = new Intent();
		intent.setClass(this, MktPayment.class);
		intent.putExtra("mokredit_android", setting);
		startActivityForResult(intent, requestCode);
	}

	private CustomServiceBar serviceBar;

	static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	// 校验输入金额，合法时提交充值请求并记录本次充值
	void submitCharge() {
		// Only the "AP" type needs the installer check; every other pay type counts as installed.
		boolean installed = payType.equals("AP") ? new ApkInstaller(this)
				.ensureInstalled() : true;
		if (!amount.equals("")) {
			// Zero or negative amounts become "0", which the later "0" check rejects with the
			// j7_alipay_amount toast.
			if (Double.parseDouble(amount) <= 0.0) {
				amount = "0";
			}
			// A whole number with a leading zero, such as "05" (and "0" itself), is flagged.
			// amountInvalid stays set until resetAmountInvalid clears it, so it must be reset
			// before each new submit.
			if (amount.indexOf(".") == -1 && amount.toCharArray()[0] == '0') {
				amountInvalid = true;
			}
			if (amount.indexOf(".") != -1) {
				// A trailing point, as in "12.", is flagged.
				if (amount.indexOf(".") == amount.length() - 1) {
					amountInvalid = true;
				}
				// An integer part longer than one digit that starts with 0, as in "01.5", is
				// flagged, while "0.5" passes.
				if (amount.substring(0, amount.indexOf(".")).length() > 1
						&& amount.toCharArray()[0] == '0') {
					amountInvalid = true;
				}
			}
		}
		if (installed) {
			if (!amount.equals("") && !amount.equals("0")) {
				if (amountInvalid) {
					Toast.makeText(context,
							ResourceUtil.getResId(this, "j7_Illegality_amount", "string"),
							Toast.LENGTH_SHORT).show();
				} else if (!(Double.parseDouble(amount) >= 100000.0)) {
					// Decimal amounts are scaled and rounded, whole amounts are scaled as
					// integers, for example "12" gives 1200.
					int value = amount.indexOf(".") != -1
							? (int) Math.round(Double.parseDouble(amount) * rate)
							: Integer.valueOf(amount).intValue() * rate;
					paymentManager.charge(value, payType);
					// Records this charge in egame_preference: the card id, the amount string as
					// typed and the pay type.
					SharedPreferences preferences = context.getSharedPreferences(
							"egame_preference", Context.MODE_PRIVATE);
					preferences.edit().putBoolean("isLastChargeRecord", true).commit();
					preferences.edit().putInt("lastChargeCardId", cardId).commit();
					preferences.edit().putString("lastChargeAmount", amount).commit();
					preferences.edit().putString("lastChargeType", payType).commit();
					Toast.makeText(context,
							getString(ResourceUtil.getResId(this, "j7_charge_reponse", "string")),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context,
						ResourceUtil.getResId(this, "j7_alipay_amount", "string"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	void resetAmountInvalid() {
		amountInvalid = false;
	}

	void postSubmitMessage() {
		postMessage(submitCode);
	}

	public final void bindItemClick() {
		listView.setOnItemClickListener(new AlipayItemClickListener(this));
	}

	public final void reportChargeResult(String tradeStatus, String result,
			String retVal) {
		// Query values are appended as they are, with no URL encoding; the text reply goes to
		// AlipayTextLoadCallback and no progress is shown.
		HttpTask task = HttpTask
				.create(
						this,
						new StringBuilder(String
								.valueOf(AppConfig.PAY_URL))
								.append("method=")
								.append("accountChargeResponse")
								.append("&mac=")
								.append(paymentManager
										.getMac())
								.append("&userId=")
								.append(userId)
								.append("&batchId=")
								.append(ResourceUtil
										.getBatchId(context))
								.append("&payType=")
								.append(payType)
								.append("&result=")
								.append(result)
								.append("&tradeStatus=")
								.append(tradeStatus)
								.append("&retVal=")
								.append(retVal)
								.toString());

		task.setShowProgress(false);
		task.start(new AlipayTextLoadCallback(this));
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (Activity activity : AccountPayByCardActivity.activities) {
			activity.finish();
		}
		// Only result code 10 counts as success; every other code, including a cancelled screen,
		// shows the failure toast.
		if (resultCode == 10) {
			Toast.makeText(this, "充值成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, "充值失败", Toast.LENGTH_LONG).show();
		}
		// The result code is reported as tradeStatus and the request code as result, with an empty
		// retVal.
		reportChargeResult(resultCode + "", requestCode + "", "");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getResId(this,
				"j7_btn_back", "id")) {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResId(this, "j7_charge_platform_alipay",
				"layout"));
		AccountPayByCardActivity.activities.add(this);
		context = this;
		// 设置主题
		this.themeId = ResourceUtil.getThemeId(this);
		this.backButton = ((Button) findViewById(ResourceUtil.getResId(this,
				"j7_btn_back", "id")));
		this.backButton.setOnClickListener(this);

		catalogName = (MarqueeTextView) findViewById(ResourceUtil.getResId(this,
				"j7_catalog_name", "id"));
		catalogName.setText(getString(ResourceUtil.getResId(this, "j7_charge_platform",
				"string")));
		this.listView = ((ListView) findViewById(ResourceUtil.getResId(this,
				"j7_listview_calipay", "id")));
		LinearLayout layout = (LinearLayout) findViewById(ResourceUtil.getResId(this,
				"j7_root", "id"));
		serviceBar = new CustomServiceBar(context, themeId);
		layout.addView(serviceBar.getBarView());
		// 装载值列表
		this.items = new ArrayList();

		Intent intent = getIntent();

		payType = intent.getExtras().getString("spType");

		// Only the first of several comma-separated types is kept, for example "AP,XX" becomes
		// "AP".
		if (payType.indexOf(",") != -1) {
			payType = payType.substring(0, payType.indexOf(","));
		}
		if (payType.equals("AP")) {
			new ApkInstaller(this).ensureInstalled();

		}
		cardId = intent.getExtras().getInt("cardId");

		moneyType = intent.getExtras().getString("moneyType");

		moneyTypes = moneyType.split(",");

		for (String str : moneyTypes) {
			this.items.add(str);
		}
		// Two extra entries follow the amounts, so "10,50" gives the items 10, 50, "0" and
		// "button".
		this.items.add("0");

		this.items.add("button");

		postMessage(this.loadCode);

		paymentManager = AccountManager2.getInstance(context);

		userId = paymentManager.getUserId();

	}

	int cardId;

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("ChargeAlipayFormByUserActivity", "onDestroy");
		paymentManager.removePayListener(payListener);
		try {
			if (progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set by submitCharge's checks and cleared only by resetAmountInvalid.
	 */
	boolean amountInvalid = false;

	boolean overLimit = false;

	boolean customAmountChecked = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes the activity and is consumed; other keys return false and are not passed
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		}
		return result;
	}

	@Override
	public void onStart() {
		super.onStart();
		paymentManager.addPayListener(payListener);
	}

}
