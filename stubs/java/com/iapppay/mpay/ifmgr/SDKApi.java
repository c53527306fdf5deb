/*
 * Stand-in for com.iapppay.mpay.ifmgr.SDKApi of the iapppay billing SDK. No money moves here, so
 * startPay answers unpaid (1002) unless a test's own call, payNext(appKey), makes the next pay answer
 * paid (1001) with a result signed with that key. A request whose sign does not hold fails.
 */
package com.iapppay.mpay.ifmgr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.iapppay.mpay.tools.PayRequest;

public class SDKApi {
	private static String paidKey;
	private static String lastParams;

	public static void init(Activity activity, int screenOrientation, String appId) {
		// nothing to set up: this stand-in keeps no per-app state
	}

	/** Test call: the next startPay answers paid, its result signed with appKey (the merchant's key). */
	public static synchronized void payNext(String appKey) {
		paidKey = appKey;
	}

	/** Test call: the signed parameter string of the last startPay, or null. */
	public static synchronized String lastParams() {
		return lastParams;
	}

	public static void startPay(Activity activity, final String signedParams,
			final IPayResultCallback callback) {
		final int code;
		final String sign;
		final String info;
		synchronized (SDKApi.class) {
			lastParams = signedParams;
			String key = paidKey;
			paidKey = null;
			if (key != null && PayRequest.isLegalParamString(signedParams, key)) {
				code = 1001;
				sign = PayRequest.signResult(signedParams.substring(0, signedParams.lastIndexOf("&sign=")) + "&result=0", key);
				info = "paid";
			} else {
				code = 1002;
				sign = null;
				info = "unpaid";
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onPayResult(code, sign, info);
			}
		});
	}
}
