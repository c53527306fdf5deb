/*
 * Routes the charge reply to each pay listener. On success, the info, orderInfo and sign strings
 * go to alipay together with payType. On failure, chargeResult gets false, an amount of 0 and the
 * message.
 */
package mobi.quadelia.account;

import mobi.quadelia.util.CommonUtils;

import org.json.JSONObject;

/**
 * Reply of accountCharge with Alipay (AP) or MO9: the order goes to alipay() with the pay type; a
 * failure is a charge result with the server's message.
 */
final class ChargeHandler extends ReplyHandler
{
	/**
	 * Set once per request by the caller and passed through unchanged, so a listener can tell
	 * which pay path the order belongs to.
	 */
	final String payType;
	
	ChargeHandler(AccountManager2 manager, String payType)
	{
		super(manager);
		this.payType = payType;
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		Object[] listeners = manager.payListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] == null) continue;
			if (success) ((AccountPayListener) listeners[i]).alipay(
					CommonUtils.getJsonString(data, "info"), CommonUtils.getJsonString(data, "orderInfo"),
					CommonUtils.getJsonString(data, "sign"), payType);
			else ((AccountPayListener) listeners[i]).chargeResult(false, 0, msg);
		}
	}
}
