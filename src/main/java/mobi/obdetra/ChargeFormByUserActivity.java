/*
 * Collects a prepaid card number, a card password and an amount picked from a list, checks them,
 * and starts ReChargeService to charge the card. onCreate reads the card details from the intent
 * and splits the comma-separated moneyType and spType strings into amountItems and payTypeItems.
 * The two arrays are matched by index, so the pay type at index k belongs to the amount at index
 * k. sendAmountMessage passes an amount to ChargeAmountHandler, and the amount dialog reports
 * picks through ChargeOptionDialogListener. On confirm, a successful charge also records it in
 * preferences and finishes every activity in AccountPayByCardActivity.activities, this one
 * included.
 */
package mobi.obdetra;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import mobi.quadelia.service.ReChargeService;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.CustomServiceBar;
import mobi.quadelia.widget.MarqueeTextView;
import mobi.quadelia.widget.MyEditText;

public class ChargeFormByUserActivity extends Activity implements
		View.OnClickListener {
	public Context context;

	private MyEditText cardNumInput;

	private MyEditText pwdInput;

	private Button confirmButton;
	private Button backButton;
	private ImageView cardIcon;
	Button selectAmountsButton;
	private String moneyTypes;
	// 支付方式（卡商编码）
	private String payTypes;
	// 卡名
	private String cardName;
	// 卡的icon
	private int iconRes;
	private int cardId;
	// 卡号格式
	private String cardNoFormat;
	// 密码格式
	private String cardPwdFormat;
	// 卡号长度限制
	private int cardNoLimit;
	// 密码长度限制
	private int cardPwdLimit;

	// 金额
	String[] amountItems;
	// 支付方式（卡商编码）
	String[] payTypeItems;

	private MarqueeTextView catalogName;
	private CustomServiceBar serviceBar;
	private AlertDialog.Builder amountDialog;

	String payCardType;
	private String separator = ",";
	String selectedAmount = "";
	private int cardNoMode = 0;
	private int pwdMode = 1;

	/**
	 * 跟新界面的What
	 */
	int amountWhat = 3;
	/**
	 * Scales the chosen whole amount, for example "50" becomes 5000 in the amount extra.
	 */
	private int rate = 100;
	// 选择金额对话框的Index
	int selectedAmountIndex = 0;
	// 皮肤Id
	public int themeId = 0;

	/**
	 * 跟新界面金额
	 * 
	 * @param what
	 *            ,哪个界面对象
	 * @param amount
	 *            ,金额
	 */
	final void sendAmountMessage(int what, String amount) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		Bundle data = new Bundle();
		data.putString("amount", amount);
		msg.setData(data);
		msg.sendToTarget();
	}

	private Handler handler = new ChargeAmountHandler(this);

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// 返回事件
		if (id == ResourceUtil.getResId(this, "j7_btn_back", "id")) {
			finish();
			// 充值事件
		} else if (id == ResourceUtil.getResId(this, "j7_btn_confirm_charge", "id")) {
			// 金额为空提示
			if (selectedAmount.equals("")) {
				Toast.makeText(context,
						ResourceUtil.getResId(this, "j7_pls_amount", "string"),
						Toast.LENGTH_SHORT).show();
				// 点卡卡号为空
			} else if (cardNumInput.getInputText().equals("")) {
				Toast.makeText(
						context,
						ResourceUtil.getResId(this, "j7_chargecard_num_null", "string"),
						Toast.LENGTH_SHORT).show();

				// 卡号格式错误
			} else if (!cardNumInput.isValid()) {
				// The warning text is formatted with the card name and the card number length
				// limit.
				String message = String
						.format(getString(ResourceUtil.getResId(this,
								"j7_warning_card_account_num_wrong", "string")),
								cardName, cardNoLimit);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				// 卡密码为空
			} else if (pwdInput.getInputText().equals("")) {
				Toast.makeText(
						context,
						ResourceUtil.getResId(this, "j7_chargecard_pwd_null", "string"),
						Toast.LENGTH_SHORT).show();
				// 卡密码格式错误
			} else if (!pwdInput.isValid()) {
				String message = String.format(
						getString(ResourceUtil.getResId(this,
								"j7_warning_card_psd_num_wrong", "string")),
						cardName, cardPwdLimit);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			} else {
				// 卡号
				String cardNum = cardNumInput.getInputText();
				// 卡密码
				String cardPwd = pwdInput.getInputText();
				// 金额
				int amountValue = rate
						* Integer.valueOf(selectedAmount).intValue();
				// 创建intent，启动ReChargeService
				Intent intent = new Intent(this, ReChargeService.class);
				// 创建bundle用于传值
				Bundle bundle = new Bundle();
				bundle.putString("cardNum", cardNum);
				bundle.putString("cardPwd", cardPwd);
				bundle.putInt("amount", amountValue);
				// payCardType is the entry of payTypeItems at the same index as the chosen amount.
				bundle.putString("payCardType", payCardType);
				intent.putExtras(bundle);

				startService(intent);

				// 记录本次充值的金额和卡类型
				SharedPreferences preferences = context.getSharedPreferences(
						"egame_preference", Context.MODE_PRIVATE);
				preferences.edit().putBoolean("isLastChargeRecord", true).commit();
				preferences.edit().putInt("lastChargeCardId", cardId).commit();
				preferences.edit().putString("lastChargeAmount", selectedAmount).commit();
				// The card path stores an empty lastChargeType, while the Alipay screen stores its
				// pay type.
				preferences.edit().putString("lastChargeType", "").commit();

				// Finishes the whole chain of charge screens, this one included, since onCreate
				// added it to the list.
				for (Activity activity : AccountPayByCardActivity.activities) {
					activity.finish();
				}
			}
			// 选择金额
		} else if (id == ResourceUtil.getResId(this, "j7_btn_select_amounts", "id")) {
			// The dialog is rebuilt on each click and opens with selectedAmountIndex checked.
			amountDialog = new AlertDialog.Builder(this);

			amountDialog.setTitle(getString(ResourceUtil.getResId(this,
					"j7_chose_paycard_amount", "string")));

			amountDialog.setSingleChoiceItems(amountItems, selectedAmountIndex,
					new ChargeOptionDialogListener(this));

			amountDialog.show();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResId(this, "j7_charge_platform_2", "layout"));
		AccountPayByCardActivity.activities.add(this);
		context = this;
		this.themeId = ResourceUtil.getThemeId(this);

		Intent intent = getIntent();

		// 金额类型
		this.moneyTypes = intent.getExtras().getString("moneyType");

		// 支付方式
		this.payTypes = intent.getExtras().getString("spType");

		// 卡名
		this.cardName = intent.getExtras().getString("name");

		this.iconRes = intent.getExtras().getInt("imgIcon");

		this.cardId = intent.getExtras().getInt("cardId");

		cardNoFormat = intent.getExtras().getString("cardNoFormat");
		cardPwdFormat = intent.getExtras().getString("cardPwdFormat");
		cardNoLimit = intent.getExtras().getInt("cardNoLimit");
		cardPwdLimit = intent.getExtras().getInt("cardPwdLimit");
		// Both strings are split on the same separator so their entries stay aligned by index, for
		// example "10,50" with "A,B" pairs 50 with B.
		amountItems = moneyTypes.split(separator);
		payTypeItems = payTypes.split(separator);

		// 直接充值
		if (intent.getExtras().getBoolean("isLastChargemode", false)) {
			selectedAmount = intent.getExtras().getString("lastChargeAmount");
			sendAmountMessage(amountWhat, selectedAmount);
			for (int k = 0; k < amountItems.length; k++) {
				if (selectedAmount.equals(amountItems[k])) {
					payCardType = payTypeItems[k];
				}
			}
		}

		// 卡号
		this.cardNumInput = ((MyEditText) findViewById(ResourceUtil.getResId(this,
				"j7_myedittext_1", "id")));
		// 卡密码
		this.pwdInput = ((MyEditText) findViewById(ResourceUtil.getResId(this,
				"j7_myedittext_2", "id")));

		// 充值
		this.confirmButton = ((Button) findViewById(ResourceUtil.getResId(this,
				"j7_btn_confirm_charge", "id")));

		this.selectAmountsButton = ((Button) findViewById(ResourceUtil.getResId(this,
				"j7_btn_select_amounts", "id")));

		// 返回
		this.backButton = ((Button) findViewById(ResourceUtil.getResId(this,
				"j7_btn_back", "id")));

		// 卡的icon
		this.cardIcon = ((ImageView) findViewById(ResourceUtil.getResId(this,
				"j7_img_card", "id")));

		catalogName = (MarqueeTextView) findViewById(ResourceUtil.getResId(this,
				"j7_catalog_name", "id"));
		LinearLayout layout = (LinearLayout) findViewById(ResourceUtil.getResId(this,
				"j7_root", "id"));
		serviceBar = new CustomServiceBar(context, themeId);
		layout.addView(serviceBar.getBarView());
		// 设置标题
		catalogName.setText(cardName);
		// 设置卡的icon
		this.cardIcon.setImageResource(iconRes);

		this.confirmButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);

		// Each input gets its format string and length limit from the intent, and isValid checks
		// against them on confirm.
		cardNumInput.setFormat(cardNoFormat);

		cardNumInput.setLengthLimit(cardNoLimit, cardNoMode);

		pwdInput.setFormat(cardPwdFormat);

		pwdInput.setLengthLimit(cardPwdLimit, pwdMode);

		cardNumInput.setInputStyle(5);

		pwdInput.setInputStyle(6);

		this.selectAmountsButton.setOnClickListener(this);
	}

}
