/*
 * Runs a payment on a background thread and reports its outcome to the caller's Handler under what
 * 1. It enters the payer's lock, clears the payer's paying flag and unbinds the payer's service
 * connection. It then parses the result string. Any exception, from unbinding or parsing, is sent
 * instead as the exception's text under the same what value.
 */
package mobi.quadelia.pay;

import android.os.Handler;
import android.os.Message;

import mobi.quadelia.util.ResourceUtil;

final class PayRunnable implements Runnable {
	final AlipayPayer payer;
	private final int messageWhat;
	private final String orderInfo;
	private final Handler handler;

	PayRunnable(AlipayPayer payer, String orderInfo, Handler handler) {
		this.payer = payer;
		this.messageWhat = 1;
		this.orderInfo = orderInfo;
		this.handler = handler;
	}

	@Override
	public void run() {

		try {
			synchronized (payer.lock) {
			}
			// 支付接口未接入，支付结果为空
			String strRet = "";

			// Clearing the flag here lets pay accept a new payment before this result reaches the
			// handler.
			payer.paying = false;
			payer.activity.getApplicationContext().unbindService(payer.connection);

			ResourceUtil.log("e", "cttttttt", "strRetstrRet=" + strRet);
			Message msg = new Message();
			msg.what = messageWhat;
			String str = strRet;
			int statusIndex = str.indexOf("resultStatus=");
			// The status is the text between "resultStatus={" and "};memo=", e.g.
			// "resultStatus={6001};memo={}" gives 6001.
			String resultStatus = str.substring("resultStatus={".length() + statusIndex,
					str.indexOf("};memo="));
			ResourceUtil.log("e", "bbbb-->", orderInfo);
			if (!resultStatus.equals("9000")) {
				// For any status other than 9000 the message text is rebuilt. It is the text up to
				// and including "result={" (8 characters), then orderInfo before &sign= with
				// success="false" and sign_type="RSA" appended. Then comes the &sign= part up to
				// &sign_type=, a closing brace, and ;retVal={0}.
				String obj = str.substring(0, str.indexOf("result={") + 8);
				obj = obj + orderInfo.substring(0, orderInfo.indexOf("&sign="))
						+ "&success=\"false\"&sign_type=\"RSA\"";
				obj += orderInfo.substring(orderInfo.indexOf("&sign="),
						orderInfo.indexOf("&sign_type=")) + "}";
				obj += ";retVal={0}";
				msg.obj = obj;
			} else {
				// Status 9000 sends an empty string as the message object.
				msg.obj = "";
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();

			Message msg = new Message();
			msg.what = messageWhat;
			msg.obj = e.toString();
			handler.sendMessage(msg);
		}
	}
}
