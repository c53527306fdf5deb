/*
 * Shows an order's account, price and merchant and lets the user pay it from the account balance
 * by starting PayService with a charge password. onCreate registers payListener on AccountManager2
 * and onDestroy removes it. Each applyState call disables the buttons and queries the balance, and
 * checkBalance sets balanceEnough, which the pay button reads. Paying needs the isPayPwd flag in
 * egame_preference to be set, otherwise the set-password dialog appears, and onStart checks the
 * same flag. With enough balance and no pending payment, the charge password dialog opens and its
 * listener leads on to startPay.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.account.AccountPayListener;
import mobi.quadelia.service.PayService;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.CustomServiceBar;
import mobi.quadelia.widget.InputChargePasswordDialog;
import mobi.quadelia.widget.SetPayPasswordDialog;

public class CheckStandActivity extends Activity implements View.OnClickListener {
	Context context;
	private SharedPreferences prefs;
	private Button backButton;
	private Button signOffButton;
	private CustomServiceBar serviceBar;
	private TextView accountDetail;
	TextView lejuanDetail;
	private TextView moneyDetail;
	private TextView merchantDetail;
	private TextView promptText;
	Button payButton;
	TextView payGoingText;
	Button refreshButton;
	private SetPayPasswordDialog payPasswordDialog;
	private AccountManager2 paymentManager;
	ProgressDialog progressDialog;
	private InputChargePasswordDialog passwordDialog;
	public int themeId = 0;
	RelativeLayout lessLejuanLayout;

	/**
	 * When still false, a back press writes Cancel=true into egame_preference before finishing.
	 */
	boolean cancelFlag = false;

	boolean balanceEnough = false;

	/**
	 * Current screen state, 0 at first; applyState sets it to stateResume, stateRefresh or
	 * statePay.
	 */
	private int currentState = 0;
	private int stateResume = 1;
	private int stateRefresh = 2;
	private int statePay = 3;

	boolean payPending = false;

	AccountPayListener payListener = new CheckStandCallback(this);

	Handler uiHandler = new CheckStandMessageHandler(this);
	/**
	 * All three states disable both buttons; resume also shows the progress dialog and refresh
	 * shows a toast. The balance text is set to a placeholder while queryBalance runs, and the pay
	 * button is hidden while a payment is pending.
	 */
	private void applyState(int type) {
		currentState = type;
		if (currentState == stateResume) {
			payButton.setEnabled(false);
			refreshButton.setEnabled(false);
			progressDialog.show();
		} else if (currentState == stateRefresh) {
			payButton.setEnabled(false);
			refreshButton.setEnabled(false);
			Toast.makeText(
					context,
					ResourceUtil.getResId(this, "j7_refresh_balance",
							"string"), Toast.LENGTH_SHORT).show();
		} else if (currentState == statePay) {
			refreshButton.setEnabled(false);
			payButton.setEnabled(false);
		}
		if (payPending) {
			payButton.setVisibility(View.INVISIBLE);

		}
		lejuanDetail.setText("------");

		paymentManager.queryBalance();
	}

	int balanceCode = 13;
	int payCode = 14;
	int refreshCode = 10;
	int lejuanCode = 9;
	int chargeCode = 11;
	int productId;
	String productName;
	int productPrice;
	String orderSerial;
	String productDesc;
	int quantity;

	/**
	 * Equal values count as enough, for example balance 500 and price 500 set balanceEnough to
	 * true.
	 */
	void checkBalance(int balance, int price) {
		balanceEnough = balance >= price;
	}

	/**
	 * Sends the text under "msg" to uiHandler with the given what code.
	 */
	void sendUiMessage(int what, String msg) {
		Message message = uiHandler.obtainMessage();
		message.what = what;
		Bundle data = new Bundle();
		data.putCharSequence("msg", msg);
		message.setData(data);
		message.sendToTarget();
	}

	// 启动PayService完成订单支付
	void startPay(String chargePwd) {
		// Sends the order fields read in onCreate, plus the password the user entered, to
		// PayService.
		Intent intent = new Intent(this, PayService.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderSerial", orderSerial);
		bundle.putString("productName", productName);
		bundle.putString("productDesc", productDesc);
		bundle.putInt("productId", productId);
		bundle.putInt("productPrice", productPrice);
		bundle.putString("chargePwd", chargePwd);
		intent.putExtras(bundle);
		startService(intent);
	}

	private boolean isPayPwdSet() {
		// Only a stored value of 1 counts as set; a missing key reads as 0.
		if (prefs.getInt("isPayPwd", 0) == 1) {
			return true;
		} else {
			return false;
		}
	}

	private void showPayPwdDialog() {
		payPasswordDialog = new SetPayPasswordDialog(this);
		payPasswordDialog.setResultListener(new CheckStandPayPasswordSetListener(this));
		payPasswordDialog.show();
	}

	/**
	 * Once set, the pay button is hidden on the next applyState and a pay click shows the
	 * processing toast.
	 */
	void markPayPending() {
		payPending = true;
	}

	void dismissPasswordDialog() {
		passwordDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceUtil.getResId(this,
				"j7_btn_back", "id")) {
			finish();
		} else if (id == ResourceUtil.getResId(this,
				"j7_btn_pay", "id")) {
			// A missing pay password comes first, then the balance check, then the pending check.
			if (!isPayPwdSet()) {
				showPayPwdDialog();
			} else if (balanceEnough) {
				if (payPending) {
					Toast.makeText(
							context,
							ResourceUtil
									.getResId(this,
											"j7_pay_request_processing",
											"string"),
							Toast.LENGTH_SHORT).show();
				} else {
					passwordDialog = new InputChargePasswordDialog(context);
					passwordDialog.setListener(new CheckStandPayListener(this));
					passwordDialog.show();
				}

			} else {
				// With too little balance, the balance is queried again through statePay before
				// the prompt is shown.
				applyState(statePay);
				Toast.makeText(
						context,
						ResourceUtil.getResId(this,
								"j7_balance_not_enough_prompt", "string"),
						Toast.LENGTH_SHORT).show();
			}
		} else if (id == ResourceUtil.getResId(this,
				"j7_btn_refresh", "id")) {
			applyState(stateRefresh);
		} else if (id == ResourceUtil.getResId(this,
				"j7_signoff", "id")) {
			// The sign-off button is labelled with j7_charge_btn and opens
			// AccountPayByCardActivity so the user can top up.
			Intent intent = new Intent(CheckStandActivity.this,
					AccountPayByCardActivity.class);
			startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResId(this, "j7_checkstand", "layout"));
		context = this;
		themeId = ResourceUtil.getThemeId(this);
		prefs = getSharedPreferences("egame_preference",
				Context.MODE_PRIVATE);
		// The dialog is shown here and again by applyState(stateResume) in onResume; the user can
		// cancel it.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(ResourceUtil.getResId(this, "j7_checkstand_title",
				"string"));
		progressDialog
				.setMessage(context.getResources().getString(
						ResourceUtil.getResId(this, "j7_checkstand_title", "string")));
		progressDialog.setCancelable(true);
		progressDialog.show();
		paymentManager = AccountManager2.getInstance(this);
		paymentManager.addPayListener(payListener);
		Intent i = getIntent();
		Bundle b = i.getExtras();
		orderSerial = b.getString("orderSerial");
		productName = b.getString("productName");
		productDesc = b.getString("productDesc");
		// Bundle.getInt returns 0 for a missing productPrice or productId.
		productPrice = b.getInt("productPrice");
		productId = b.getInt("productId");

		LinearLayout layout = (LinearLayout) findViewById(ResourceUtil.getResId(this,
				"j7_root", "id"));
		serviceBar = new CustomServiceBar(context, themeId);
		layout.addView(serviceBar.getBarView());

		lessLejuanLayout = ((RelativeLayout) findViewById(ResourceUtil.getResId(this,
				"j7_layout_less_lejuan", "id")));
		TextView catalogName = (TextView) findViewById(ResourceUtil
				.getResId(this, "j7_catalog_name", "id"));
		catalogName.setText(getString(ResourceUtil.getResId(this, "j7_checkstand",
				"string")));
		accountDetail = ((TextView) findViewById(ResourceUtil.getResId(this,
				"j7_txt_account_detail", "id")));
		lejuanDetail = ((TextView) findViewById(ResourceUtil.getResId(this,
				"j7_txt_lejuan_detail", "id")));
		moneyDetail = ((TextView) findViewById(ResourceUtil.getResId(this,
				"j7_txt_money_detail", "id")));
		merchantDetail = ((TextView) findViewById(ResourceUtil.getResId(this,
				"j7_txt_merchant_detail", "id")));
		payGoingText = ((TextView) findViewById(ResourceUtil.getResId(this,
				"j7_txt_pay_going", "id")));
		payButton = ((Button) findViewById(ResourceUtil.getResId(this, "j7_btn_pay",
				"id")));
		refreshButton = ((Button) findViewById(ResourceUtil.getResId(this,
				"j7_btn_refresh", "id")));
		signOffButton = ((Button) findViewById(ResourceUtil.getResId(this,
				"j7_signoff", "id")));
		signOffButton.setText(this.getResources().getString(
				ResourceUtil.getResId(this, "j7_charge_btn","string")));
		// setPadding takes pixels, not density-independent units.
		signOffButton.setPadding(14, 0, 14, 0);
		signOffButton.setVisibility(View.VISIBLE);
		signOffButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		backButton = ((Button) findViewById(ResourceUtil.getResId(this, "j7_btn_back",
				"id")));
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		promptText = (TextView) findViewById(ResourceUtil.getResId(this,
				"j7_txt_promt", "id"));
		String firstpart = getString(ResourceUtil.getResId(this,
				"j7_lejuan_insufficient", "string"));
		String secondpart = getString(ResourceUtil.getResId(this, "j7_lejuan_charge",
				"string"));
		String txt = firstpart + secondpart;
		SpannableString spanable = new SpannableString(txt);
		ClickableSpan span = new CheckStandLinkSpan(this);
		// Only the second part is clickable: the span runs from the end of firstpart to the end of
		// the text. LinkMovementMethod is needed so the span gets the clicks.
		spanable.setSpan(span, firstpart.length(), txt.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		promptText.setText(spanable);
		promptText.setClickable(true);
		promptText.setMovementMethod(LinkMovementMethod.getInstance());
		accountDetail.setText(paymentManager.getUserName());
		moneyDetail
				.setText(String
						.format(context.getResources().getString(
								ResourceUtil.getResId(this, "j7_amount_lejuan",
										"string")), productPrice));
		merchantDetail.setText(productName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		paymentManager.removePayListener(payListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open service-bar popup; only a second press finishes the
			// screen.
			if (serviceBar.isPopupShowing()) {
				serviceBar.dismissPopup();
				result = true;
			} else {
				result = true;
				if (!cancelFlag)
					getSharedPreferences("egame_preference",
							Context.MODE_PRIVATE).edit()
							.putBoolean("Cancel", true).commit();
				finish();
			}

		}
		return result;
	}

	@Override
	protected void onResume() {
		// The balance is queried on every resume, including the first one after onCreate.
		applyState(stateResume);
		super.onResume();
	}

	@Override
	protected void onStart() {
		// The set-password dialog appears on every start until the flag is set.
		if (!isPayPwdSet()) {
			showPayPwdDialog();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Closes the service-bar popup when the screen is no longer visible.
		if (serviceBar.isPopupShowing()) {
			serviceBar.dismissPopup();
		}
		super.onStop();
	}

}
