/*
 * Starts at most one payment at a time. pay records the calling activity, sets the paying flag and
 * runs a PayRunnable on a new thread. That thread later clears the flag, unbinds connection
 * through the activity's application context and reports the outcome through the caller's Handler.
 * lock is the monitor shared between that thread and PayServiceConnection.
 */
package mobi.quadelia.pay;

import android.app.Activity;
import android.content.ServiceConnection;
import android.os.Handler;

import mobi.quadelia.util.ResourceUtil;

/**
 * 支付宝支付封装类
 * 
 */
public final class AlipayPayer {

	static String logTag = "MobileSecurePayer";
	Integer lock = 0;
	/** 是否正在支付 */
	boolean paying = false;
	/** 启动支付页面的activity */
	Activity activity = null;
	/** service绑定的实例 */
	ServiceConnection connection = null;

	public AlipayPayer() {
		// One connection per payer, so the same instance is later handed to unbindService.
		connection = new PayServiceConnection(this);
	}

	/**
	 * 在后台线程执行支付，支付结果通过handler通知调用方。
	 * 
	 * @param strOrderInfo
	 *            订单支付请求字符串
	 * @param handler
	 *            接收支付结果的handler
	 * @param ctx
	 *            启动支付的activity
	 * @return 已有支付在进行时返回false
	 */
	public boolean pay(String strOrderInfo, Handler handler, Activity ctx) {
		boolean started = true;
		ResourceUtil.log("e", logTag, "进入支付宝");
		// A second call while a payment is running returns false and leaves activity and the
		// running thread untouched.
		if (paying) {
			started = false;
		} else {
			paying = true;
			activity = ctx;
			new Thread(new PayRunnable(this, strOrderInfo, handler)).start();
		}

		return started;
	}
}
