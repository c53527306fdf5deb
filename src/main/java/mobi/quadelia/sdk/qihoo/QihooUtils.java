/*
 * Runs the app store SDK login and the 360-branded payment flow for a game. payTo360 registers
 * this object as an order listener on AccountManager2 and asks it for an order. QihooOrderInfo
 * then receives the order, and on success enterPayTo360 signs a PayRequest and opens the SDK pay
 * screen. The pay result goes to the server through payToAppByQihooCallBack and then to the
 * caller's OnPayProcessListener. The order id and private data of the last payment are kept in
 * fields so the server report can include them.
 */
package mobi.quadelia.sdk.qihoo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.net.URLEncoder;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;
import com.appchina.usersdk.Account;
import com.appchina.usersdk.AccountManager;
import com.appchina.usersdk.CallBackListener;
import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;

import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.account.QihooOrderListener;
import mobi.quadelia.net.HttpTask;
import mobi.quadelia.loader.TextLoadListener;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.sdk.J7Control;
import mobi.quadelia.sdk.J7Order;
import mobi.quadelia.sdk.OnPayProcessListener;

public class QihooUtils implements QihooOrderListener {

	Context context;
	private String appId = "";
	String appKey = "";
	private ProgressDialog loginDialog = null;
	private static QihooUtils qihooUtils = null;
	private String appOrderId = "";
	private String privateData = "";

	AccountManager2 accountMng;

	private Activity activity;

	private OnPayProcessListener payListener;

	/**
	 * Lazily creates one shared instance and rebinds it to the newest context on every call, so
	 * later SDK calls and Activity casts use the caller's context.
	 */
	public static QihooUtils getInstance(Context context) {
		if (qihooUtils == null) {
			qihooUtils = new QihooUtils(context);
		}
		qihooUtils.setContext(context);
		return qihooUtils;
	}

	public QihooUtils(Context context) {
		super();
		this.context = context;
	}

	public void payToAppByQihooCallBack(String errorCode, String errorMsg) {
		// Only errorMsg, the order id and the private data are URL-encoded. The last two are
		// whatever enterPayTo360 stored, or empty before any payment. The reply is only logged.
		String url = AppConfig.PAY_URL + "method=" + "payToAppByQihooCallBack"
				+ "&errorCode=" + errorCode + "&errorMsg=" + URLEncoder.encode(errorMsg)
				+ "&orderId=" + URLEncoder.encode(appOrderId) + "&privateData=" + URLEncoder.encode(privateData)
				+ "&customType=yyh";
		HttpTask task = HttpTask.create(context, url);
		task.setShowLoading(false);
		task.start(new TextLoadListener() {
			
			@Override
			public void textLoaded(String text) {
				Log.e("text", "" + text);
			}
		});
	}

	/**
	 * 打开登录界面。
	 */
	public void login360() {
		// The context must be an Activity here and in enterPayTo360, otherwise the cast throws.
		activity = (Activity) context;
		accountMng = AccountManager2.getInstance(context);
		boolean option = J7Control.getInstance(context).isOrientation();
		// The orientation flag is mapped true to 0 and false to 1 before it reaches the SDK;
		// enterUserCenter and enterPayTo360 use the same mapping.
		int screen_orientation = option ? 0 : 1;
		AccountManager.openYYHLoginActivity(context, screen_orientation,
				new CallBackListener() {

					@Override
					public void onLoginSuccess(Activity loginAct, Account user) {

						String middleUserName = user.userName;
						String middleUserId = user.userId + "";
						String middleTicket = user.ticket;

						Log.e("QihooUtils", "middleUserName:" + middleUserName
								+ "\nmiddleUserId:" + middleUserId);

						// Hands the SDK ticket to AccountManager2 so it can log in to the game's
						// own account before the login screen closes.
						accountMng.loginByTicket(middleTicket);
						loginAct.finish();
					}

					@Override
					public void onError(Activity loginActivity, ErrorMsg error) {

						Log.e("onError", "onError:" + error);
						loginActivity.finish();
					}

					@Override
					public void onLoginError(Activity loginActivity, LoginErrorMsg error) {
						Log.e("onLoginError", "onLoginError:" + error);

						// Only a login error, not a generic error, reports a cancelled login to
						// AccountManager2.
						accountMng.notifyLoginCancel();
						loginActivity.finish();
					}

				});
	}

	public void enterUserCenter() {
		boolean option = J7Control.getInstance(context).isOrientation();
		int screen_orientation = option ? 0 : 1;
		AccountManager.openYYHAccountCenter(context, screen_orientation, false);
	}

	public boolean isLogin() {
		return AccountManager.isLogin(context);
	}

	public void payTo360(J7Order order, OnPayProcessListener payListener) {
		accountMng = AccountManager2.getInstance(context);
		this.payListener = payListener;
		// Removing before adding keeps repeated calls from leaving this instance registered more
		// than once.
		accountMng.removeQihooOrderListener(this);
		accountMng.addQihooOrderListener(this);
		accountMng.payByQihoo(order.getProductId(), order.getProductPrice(),
				order.getSerial(), order.getDescription());

	}

	private void enterPayTo360(boolean isLoginSuccess, QihooOrder order) {
		appId = context.getResources().getString(
				ResourceUtil.getResourceId(context, "yyh_pay_app_id", "string"));
		appKey = context.getResources().getString(
				ResourceUtil.getResourceId(context, "yyh_pay_app_key", "string"));
		activity = (Activity) context;
		// Deregistering here means further order callbacks are not handled until payTo360
		// registers again.
		accountMng.removeQihooOrderListener(this);
		boolean option = J7Control.getInstance(context).isOrientation();
		int screen_orientation = option ? 0 : 1;
		// SDK应用业务支持
		SDKApi.init(activity, screen_orientation, appId);
		PayRequest payReq = new PayRequest();
		// 支付通知结果地址
		payReq.addParam("notifyurl", order.getNotifyUri());
		// 应用ID
		payReq.addParam("appid", appId);
		// 购买物品ID
		payReq.addParam("waresid", 10);
		// 购买数量
		payReq.addParam("quantity", 1);

		// 订单号
		payReq.addParam("exorderno", order.getOrderId());
		appOrderId = order.getOrderId();

		// 价格
		payReq.addParam("price", order.getAmount());
		// 私有数据
		payReq.addParam("cpprivateinfo", order.getPrivateData());
		privateData = order.getPrivateData();

		// 获取带签名的请求参数串
		String paramString = payReq.genSignedUrlParamString(appKey);
		// 打开充值界面 SDKApi.startPay(Context, String, IPayResultCallback)
		// 第一个context 上下文 第二个 是带签名的请求参数串 第三个是接口回调 实现 onPayResult即可

		SDKApi.startPay(activity, paramString, new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signValue,
					String resultInfo) {
				// Starts as a failure; only a 1001 result whose signature passes isLegalSign turns
				// errorCode into "0".
				String errorCode = "1";
				String errorMsg = "支付失败";
				switch (resultCode) {
				case 1001:
					Log.e("xx", "signValue = " + signValue);
					// A null signature only shows a toast; isLegalSign is still called with it.
					if (signValue == null) {
						Log.e("xx", "signValue is null ");
						Toast.makeText(context, "没有签名值", Toast.LENGTH_SHORT).show();
					}
					boolean isPaySuccess = PayRequest.isLegalSign(signValue,
							appKey);
					if (isPaySuccess) {
						errorMsg = "";
						errorCode = "0";
					} else {
						Toast.makeText(context, "支付成功，但是验证签名失败",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1003:
					errorMsg = "取消支付";
					Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
					Log.e("fang", "return cancel");
					break;
				default:
					errorMsg = "支付失败";
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
					Log.e("fang", "return Error");
					break;
				}

				payToAppByQihooCallBack(errorCode, errorMsg);
				if (payListener != null) {
					// Maps to 0 for a verified payment, -1 when resultCode is 1003 and -3
					// otherwise; for example 1001 with a failed signature gives -3.
					payListener.finishPayProcess("0".equals(errorCode) ? 0 : resultCode == 1003 ? -1 : -3);
				}

			}
		});

	}

	public void closeDialog() {
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
	}

	@Override
	public void QihooOrderInfo(boolean isSuccess, QihooOrder order, String msg) {
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		if (isSuccess) {
			enterPayTo360(true, order);
		} else if (payListener != null) {
			payListener.finishPayProcess(-3);
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
