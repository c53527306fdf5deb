/*
 * Shows the list of charge cards fetched from the server and, when a saved record of the last
 * charge matches a fetched card, a highlighted shortcut to that card. requestCardInfo starts an
 * HttpTask whose AccountPayByCardCallback receives this activity. The handler, item click listener
 * and charge listener are also built around this activity, which is why many fields and methods
 * are package-private rather than private. Card display data comes from resource arrays loaded in
 * onCreate. loadLastCharge must find a matching card before showLastCharge runs, because
 * showLastCharge reads lastChargeCard without a null check.
 */
package mobi.obdetra;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.model.CardInfo;
import mobi.quadelia.net.HttpTask;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.CustomServiceBar;
import mobi.quadelia.widget.MarqueeTextView;

/**
 * 卡类充值平台
 *
 */
public class AccountPayByCardActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	private MarqueeTextView titleView;
	private AccountManager2 accountManager;
	public Context context;

	ListView cardList;
	ProgressDialog loadingDialog;
	private String mac;
	Button refreshButton;
	String[] cardNames;
	int[] numLimits;
	int[] pwdLimits;
	String[] numFormats;
	String[] pwdFormats;
	TypedArray cardIcons;
	List cardItems;

	RelativeLayout lastChargeLayout;
	// 动画效果
	Animation lastChargeAnim;
	Animation listAnim;

	// 最近一笔充值记录
	int lastChargeCardId;
	String lastChargeAmount;
	CardInfo lastChargeCard;
	int cardCount;

	// 类型
	private final int typeOne = 1;
	private final int typeTwo = 2;
	private final int typeThree = 3;
	private final int typeFour = 4;
	private final int typeNine = 9;
	String lastChargeType = "";
	boolean hasLastCharge = false;
	String separator = ",";
	boolean hasLastCardMatch = false;

	private CustomServiceBar serviceBar;
	
	private int platformId;
	private boolean isFirstLoad = true;
	
	// 游戏平台Activity集合
    public static List<Activity> activities;

	@Override
	public void onClick(View v) {
		// Resource ids are looked up by name at each click because views are resolved through
		// ResourceUtil, not through generated R constants.
		int viewId = v.getId();
		if (viewId == ResourceUtil.getResourceId(context, "j7_btn_back", "id")) {
			finish();
		} else if (viewId == ResourceUtil.getResourceId(context, "j7_btn_refresh", "id")) {
			// A refresh hides the refresh button and shows the dialog created in onCreate before
			// re-sending the same request as the first load.
			refreshButton.setVisibility(View.GONE);
			loadingDialog.show();
			requestCardInfo();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "j7_charge_platform_1", "layout"));
		context = this;
		// A fresh list is assigned here rather than appended to, so references to earlier
		// instances are dropped.
		activities = new ArrayList();
		activities.add(AccountPayByCardActivity.this);
		platformId = ResourceUtil.getPlatformId(AccountPayByCardActivity.this);
		accountManager = AccountManager2.getInstance(context);
		mac = accountManager.getMac();

		backButton = (Button) findViewById(ResourceUtil.getResourceId(context, "j7_btn_back", "id"));
		backButton.setOnClickListener(this);
		titleView = (MarqueeTextView) findViewById(ResourceUtil.getResourceId(context,
				"j7_catalog_name", "id"));
		titleView.setText(getString(ResourceUtil.getResourceId(context, "j7_charge_platform", "string")));

		cardList = (ListView) findViewById(ResourceUtil.getResourceId(context,
				"j7_listview_card", "id"));
		LinearLayout root = (LinearLayout) findViewById(ResourceUtil.getResourceId(context,
				"j7_root", "id"));
		serviceBar = new CustomServiceBar(context,
				platformId);
		root.addView(serviceBar.getBarView());
		
		refreshButton = (Button) findViewById(ResourceUtil.getResourceId(context,
				"j7_btn_refresh", "id"));
		refreshButton.setOnClickListener(this);

		// The card names, number and password limits, formats and icons are read once from array
		// resources and kept in fields for the other objects built with this activity.
		cardItems = new ArrayList();
		cardNames = getResources().getStringArray(
				ResourceUtil.getResourceId(context, "j7_paycard_names", "array"));
		numLimits = getResources().getIntArray(
				ResourceUtil.getResourceId(context, "j7_paycard_num_limits", "array"));
		pwdLimits = getResources().getIntArray(
				ResourceUtil.getResourceId(context, "j7_paycard_pwd_limits", "array"));
		numFormats = getResources().getStringArray(
				ResourceUtil.getResourceId(context, "j7_paycard_num_format", "array"));
		pwdFormats = getResources().getStringArray(
				ResourceUtil.getResourceId(context, "j7_paycard_pwd_format", "array"));
		cardIcons = getResources().obtainTypedArray(
				ResourceUtil.getResourceId(context, "j7_paycard_icon", "array"));
		// The request starts before the dialog exists, so loadingDialog is only assigned after the
		// request is launched; the trailing true arguments make the dialog indeterminate and
		// cancelable.
		requestCardInfo();
		loadingDialog = ProgressDialog.show(this, 
				getString(ResourceUtil.getResourceId(context, "j7_loading", "string")),
				getString(ResourceUtil.getResourceId(context, "j7_waiting", "string")), true, true);
	}

	/* 请求列表信息 */
	private void requestCardInfo() {
		// The query is built by plain concatenation onto SERVER_URL, so the batch id and MAC are
		// sent exactly as returned, without URL encoding.
		String urlStr = AppConfig.SERVER_URL + "method=getChargeCardInfo&batchId="
		+ ResourceUtil.getBatchId(context) + "&mac=" + mac;
		HttpTask.create(context, urlStr).start(
				new AccountPayByCardCallback(
						this));
	}

	/* 延时发送界面消息 */
	void sendHandlerMessageDelayed(int what, long delay) {
		Message message = new Message();
		message.what = what;
		handler.sendMessageDelayed(message, delay);
	}

	/* 读取最近一笔充值记录，并在卡列表中查找对应的卡 */
	void loadLastCharge(List list) {
		// Reads the last-charge record from the private "egame_preference" store; if the flag is
		// false, nothing else is read and lastChargeCard keeps its previous value.
		SharedPreferences sp = context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
		hasLastCharge = sp.getBoolean("isLastChargeRecord", false);
		if (hasLastCharge) {
			lastChargeAmount = sp.getString("lastChargeAmount", "");
			lastChargeCardId = sp.getInt("lastChargeCardId", 0);
			lastChargeType = sp.getString("lastChargeType", "");
			// Each card is checked in turn, so if several cards share the saved id, the last one
			// that matches wins.
			for (CardInfo card : (List<CardInfo>) list) {
				if (card.getId() == lastChargeCardId) {
					// With an empty saved type the card must also offer the saved amount: amounts
					// "10,30,50" split on "," give ["10","30","50"], and a saved amount of "30"
					// matches the second entry.
					if ("".equals(lastChargeType)) {
						// 无类型时按面额匹配
						String[] amounts = card.getAmounts().split(separator);
						for (int i = 0; i < amounts.length; i++) {
							if (lastChargeAmount.equals(amounts[i])) {
								lastChargeCard = card;
								// hasLastCardMatch is only ever set to true in this method, never
								// cleared.
								hasLastCardMatch = true;
							}
						}
						// Skips the id-only match below, so a card with the right id but without
						// the saved amount is not chosen.
						continue;
					}
					// With a non-empty saved type, matching the id alone is enough.
					lastChargeCard = card;
					hasLastCardMatch = true;
				}
			}
		}
	}

	void setCardItemClickListener() {
		cardList.setOnItemClickListener(new AccountPayByCardItemClickListener(this));
	}

	/* 发送界面消息 */
	void sendHandlerMessage(int what) {
		Message message = handler.obtainMessage();
		message.what = what;
		message.sendToTarget();
	}

	/* 显示最近一笔充值记录 */
	void showLastCharge() {
		// The last-charge panel slides down from 200 px above its place and the list from 140 px
		// above, both over 500 ms, so the list appears to be pushed down by the panel.
		lastChargeAnim = new TranslateAnimation(0.0F, 0.0F, -200.0F, 0.0F);
		listAnim = new TranslateAnimation(0.0F, 0.0F, -140.0F, 0.0F);
		lastChargeAnim.setDuration(500L);
		listAnim.setDuration(500L);
		// Only the first pay type is used: "AP,MO9" becomes "AP", and a value without a comma is
		// kept whole.
		String payType = lastChargeCard.getPayType();
		if (payType.indexOf(",") != -1) {
			payType = payType.substring(0, payType.indexOf(","));
		}
		lastChargeLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(context,
				"j7_layout_lastcharge", "id"));
		// The alternative prompt is used only for AP or MO9; for other types the prompt text from
		// the layout is left unchanged.
		if (payType.equals("AP") || payType.equals("MO9")) {
			((TextView) findViewById(ResourceUtil.getResourceId(context, "j7_txt_lastcharge", "id")))
					.setText(getString(ResourceUtil.getResourceId(context, "j7_last_charge_prompt_other", "string")));
		}
		((TextView) findViewById(ResourceUtil.getResourceId(context, "j7_txt_lastcardname", "id")))
				.setText(lastChargeCard.getName());
		((TextView) findViewById(ResourceUtil.getResourceId(context, "j7_txt_lastcardamount", "id")))
				.setText(String.format(getString(ResourceUtil.getResourceId(context,
						"j7_last_charge_amount_format", "string")), lastChargeAmount));
		((ImageView) findViewById(ResourceUtil.getResourceId(context, "j7_img_cards", "id")))
				.setImageResource(lastChargeCard.getIconResId());
		// Tapping the panel goes to AccountPayByCardChargeListener, which is given this activity
		// and so can read lastChargeCard and lastChargeAmount.
		lastChargeLayout.setOnClickListener(new AccountPayByCardChargeListener(this));
		lastChargeLayout.setVisibility(View.VISIBLE);
		// setAnimation only attaches each animation; startNow is what starts both together.
		lastChargeLayout.setAnimation(lastChargeAnim);
		cardList.setAnimation(listAnim);
		lastChargeAnim.startNow();
		listAnim.startNow();
	}

	/**
	 * delayMillis and the message codes 10 and 11 are fields so the handler and callback can share
	 * the same values with this activity.
	 */
	long lastRequestTime = 0;
	long delayMillis = 500;
	int msgShowLastCharge = 10;
	int msgLoadFailed = 11;
	/* 处理界面信息 */
	Handler handler = new AccountPayByCardHandler(
			this);

}
