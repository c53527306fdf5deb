/*
 * Stand-in for com.iapppay.mpay.ifmgr.IPayResultCallback of the iapppay billing SDK: the result of
 * SDKApi.startPay (1001 paid, with a signed result; 1003 cancelled; anything else failed).
 */
package com.iapppay.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
