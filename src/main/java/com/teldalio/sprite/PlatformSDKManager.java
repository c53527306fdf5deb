/*
 * Connects the game's native code to the J7GameCenter SDK and to a NetworkManager, through one
 * lazily created singleton and a set of static entry points. initPlatformSDK must run first. It
 * stores the Activity that every SDK call uses as mainContext, sends PLATFORM_TYPE to native code
 * and creates the NetworkManager that the network queries use. Login, logout, account, community,
 * purchase and URL requests are posted as Messages to the static handler, which then makes the SDK
 * call, so these entry points return at once. Login results come back through loginListener, which
 * updates the hasLogined, curSessionID and user-id state that HasLogined, GetSessionID and native
 * code read.
 */
package com.teldalio.sprite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.teldalio.sprite.yyh.sprite_union;

import mobi.quadelia.sdk.J7GameCenter;
import mobi.quadelia.sdk.J7Order;
import mobi.quadelia.sdk.OnLoginProcessListener;
import mobi.quadelia.sdk.OnPayProcessListener;

public class PlatformSDKManager {
	private static final String TAG = "cocos2d-x PlatformSDKManager";
	public static Context mainContext;
	public int PLATFORM_TYPE = 3;
	private static PlatformSDKManager uniqueInstance = null;
	public String curSessionID;

	private PlatformSDKManager() {
	};

	private int curUserid;

	/**
	 * Formats the numeric id in decimal, so id 12345 yields "12345".
	 */
	public String getCurUsername() {
		return String.format("%d", curUserid);
	}

	/**
	 * Stores the id and pushes its decimal text to native code through SetUsername; loginListener
	 * calls this after a successful login.
	 */
	public void setCurUsername(int curUserid) {
		this.curUserid = curUserid;
		SetUsername(getCurUsername());
	}

	public boolean hasLogined = false;

	/**
	 * Not synchronized: the first caller creates the instance, and every static entry point goes
	 * through it.
	 */
	public static PlatformSDKManager getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new PlatformSDKManager();
		}
		return uniqueInstance;
	}

	public static void initPlatformSDK(Activity context) {
		mainContext = context;
		SetPlatformType(getInstance().PLATFORM_TYPE);

		getInstance().networkManager = new NetworkManager(context);
	}

	public NetworkManager networkManager;

	
	private static native void SetUsername(String username);

	public static void destroyPlatformSDK() {
		Log.i(TAG, "enter destroyPlatformSDK");
		J7GameCenter.getInstance().exit(mainContext);
		return;
	}

	protected static final int DO_LOGIN = 0;
	protected static final int DO_LOGOUT = 1;
	protected static final int DO_BUY = 2;
	protected static final int DO_ACCOUNT_MANAGER = 3;
	protected static final int DO_ENTER_COMMUNITY = 4;
	protected static final int DO_OPEN_CUSTOM_URL = 5;

	/**
	 * Clears hasLogined before posting, so HasLogined reports false until loginListener sees
	 * success. The 0 returned says nothing about how the login ends.
	 */
	public static int LoginPlatform() {
		getInstance().hasLogined = false;
		sendMsg(DO_LOGIN);
		return 0;
	}

	public static int LogoutPlatform() {
		sendMsg(DO_LOGOUT);
		return 0;
	}

	public static int EnterCommunity() {
		sendMsg(DO_ENTER_COMMUNITY);
		return 0;
	}

	public static boolean HasLogined() {
		Log.i(TAG, "--是否已登录" + getInstance().hasLogined);
		return getInstance().hasLogined;
	}

	public static int AccountManager() {
		sendMsg(DO_ACCOUNT_MANAGER);
		return 0;
	}

	public static String GetSessionID() {
		return getInstance().curSessionID;
	}

	/**
	 * Unlike the other entry points, this runs on the caller's thread. It asks the SDK for a
	 * version check, then opens strURL in whatever Activity handles ACTION_VIEW.
	 */
	public static void ForceVersionUpdate(String strURL) {
		Log.i(TAG, "--ForceVersionUpdate:" + strURL);
		J7GameCenter.getInstance().forceVersionCheck(mainContext);
		Uri uri = Uri.parse(strURL);
		mainContext
				.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * The bundle keys "strURL" and "bExitGame" must match the keys handleMessage reads for
	 * DO_OPEN_CUSTOM_URL.
	 */
	public static void OpenCustomURL(String strURL, boolean bExitGame) {
		Message msg = new Message();
		msg.what = DO_OPEN_CUSTOM_URL;
		Bundle bundle = new Bundle();
		bundle.putString("strURL", strURL);
		bundle.putBoolean("bExitGame", bExitGame);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Always returns 0 once the request is queued; the payment result only reaches
	 * finishPayProcess.
	 */
	public static int Buy(String description, int gold, String billid) {
		Message msg = new Message();
		msg.what = DO_BUY;
		Bundle bundle = new Bundle();
		bundle.putString("description", description);
		bundle.putInt("gold", gold);
		bundle.putString("billid", billid);
		msg.setData(bundle);
		handler.sendMessage(msg);

		return 0;
	}

	private static void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	/**
	 * Every login, logout, purchase, account, community and custom-URL SDK call is made here, on
	 * the Looper this handler was bound to when the class loaded.
	 */
	static Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == DO_LOGIN) {
				Log.i(TAG, "执行登录平台操作");
				J7GameCenter.getInstance().login(mainContext, true,
						getInstance().loginListener);
			} else if (msg.what == DO_LOGOUT) {
				Log.i(TAG, "注销登录");
				J7GameCenter.getInstance().switchAccount(mainContext,
						getInstance().loginListener);// 调用注销方法
			} else if (msg.what == DO_BUY) {
				String description = msg.getData().getString("description");
				int gold = msg.getData().getInt("gold");
				String billid = msg.getData().getString("billid");
				Log.i(TAG, "描述:" + description + "金币:" + gold + " 订单号:"
						+ billid);
				// The order reuses billid as its serial and prices the purchase at gold * 100. For
				// example, gold 6 gives a price of 600 and a description quoting 600.
				J7Order order = new J7Order();
				order.setSerial(billid);
				order.setProductId(2011);
				order.setProductName("精灵联盟");
				order.setProductPrice(gold * 100);
				order.setDescription("购买" + gold * 100 + "乐券");
				J7GameCenter.getInstance().enterPay(mainContext, order,
						new OnPayProcessListener() {
							@Override
							public void finishPayProcess(int code) {
								Log.i(TAG, "充值：" + code);
								// Codes 102 and 108 end without a toast, 0 shows a completion
								// toast, and any other code shows a failure toast.
								switch (code) {
								case 102:
								case 108:
									break;
								case 0:
									Toast.makeText(mainContext, "支付完成",
											Toast.LENGTH_LONG).show();
									break;
								default:
									Toast.makeText(mainContext, "支付失败",
											Toast.LENGTH_LONG).show();
									break;
								}
							}
						});
			} else if (msg.what == DO_ACCOUNT_MANAGER) {
				Log.i(TAG, "账号管理");
				J7GameCenter.getInstance().enterUserAccount(mainContext, 0);
			} else if (msg.what == DO_ENTER_COMMUNITY) {
				Log.i(TAG, "登录第三方社区");
				J7GameCenter.getInstance().enterGameIntroduce(mainContext, 2011,
						"精灵联盟", 0);
			} else if (msg.what == DO_OPEN_CUSTOM_URL) {
				String strURL = msg.getData().getString("strURL");
				boolean bExitGame = msg.getData().getBoolean("bExitGame");
				Log.i(TAG, "OpenCustomURL:" + strURL + "是否退出：" + bExitGame);
				Uri uri = Uri.parse(strURL);
				mainContext
						.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				// The URL is launched first; only then, when bExitGame is set, is the Activity
				// finished and the process ended.
				if (bExitGame) {
					((Activity) mainContext).finish();
					System.exit(0);
				}
			}

		}
	};

	/**
	 * login and switchAccount share this listener, so an account switch updates the same state as
	 * a first login.
	 */
	public OnLoginProcessListener loginListener = new OnLoginProcessListener() {
		@Override
		public void finishLoginProcess(int code, int userId, String userName,
				String sessionId) {
			Log.i("joy7demo", "UserName:" + userName + " userId:" + userId
					+ "  status: " + code);
			switch (code) {
			// Here the game ends outright: the Activity finishes and the process exits.
			case 3: // 登录界面被关闭
				getInstance().hasLogined = false;
				((Activity) mainContext).finish();
				System.exit(0);
				break;
			case 0:// 登录成功
				getInstance().hasLogined = true;
				getInstance().curSessionID = sessionId;
				getInstance().setCurUsername(userId);
				break;
			case -1:
				// 失败
				getInstance().hasLogined = false;
				break;
			case -2:
				// 账号状态失效
				getInstance().hasLogined = false;
				break;
			// Only codes other than 3, 0, -1 and -2 show the failure toast; -1 and -2 just clear
			// the flag.
			default:
				Toast.makeText(mainContext, "登录失败", Toast.LENGTH_LONG).show();
				getInstance().hasLogined = false;
				break;
			}
		}
	};

	/**
	 * Both PackageUtil helpers use sprite_union.mActivity rather than mainContext, and callers
	 * always get "Success" whatever PackageUtil does.
	 */
	public static String restartApp() {
		Log.i(TAG, "restartApp");
		PackageUtil.restartPendingActivityByPackage("com.teldalio.sprite.yyh", sprite_union.mActivity);
		return "Success";
	}

	public static String installPackageByPlatform(String packagePath) {
		Log.i(TAG, "installPackageByPlatform:" + packagePath);
		PackageUtil.promptInstall(packagePath, sprite_union.mActivity);
		return "Success";
	}

	/**
	 * Case-insensitive match, so a platform name of "Joy7" or "JOY7" also counts.
	 */
	public static boolean isJoy7Platform() {
		String strPlatformName = J7GameCenter.getInstance().getPlatformName(mainContext);
		Log.i(TAG, "Platform:" + strPlatformName);
		return "joy7".equalsIgnoreCase(strPlatformName);

	}

	/**
	 * Returns the SDK's platform name in lower case, so "Joy7" comes back as "joy7".
	 */
	public static String getPlatformNameForJoy7() {
		String strPlatformName = J7GameCenter.getInstance().getPlatformName(mainContext);
		return strPlatformName.toLowerCase();
	}

	private static native void SetPlatformType(int platformType);
	
	/**
	 * These methods delegate to the NetworkManager made in initPlatformSDK, so that call must have
	 * run first.
	 */
	public static boolean checkNetwork() {
		return getInstance().networkManager.checkNetwork();
	}

	public static boolean isConnect() {
        return getInstance().networkManager.isConnect();
    }
	
	public static int getCurrentNetworkType() {
		return getInstance().networkManager.getCurrentNetworkType();
	}

	public static boolean isWifiAvalible() {
		return getInstance().networkManager.isWifiAvalible();
	}

	public static boolean isMobileAvalible() {
		return getInstance().networkManager.isMobileAvalible();
	}
}
