/*
 * Builds a QihooOrder from the reply's amount, notifyUri, orderId, privateData and productName
 * strings when the reply succeeds. It then passes the order, or null, with the flag and message to
 * every order listener.
 */
package mobi.quadelia.account;

import mobi.quadelia.sdk.qihoo.QihooOrder;
import mobi.quadelia.util.CommonUtils;

import org.json.JSONObject;

/**
 * Reply of payToAppByQihoo: the order to pay through the YYH pay SDK, null on failure.
 */
final class QihooPayHandler extends ReplyHandler
{
	QihooPayHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		// Stays null on failure, so listeners can test the order as well as the flag.
		QihooOrder order = null;
		if (success)
		{
			order = new QihooOrder();
			// amount is read as a string and set unchanged, with no number parsing.
			order.setAmount(CommonUtils.getJsonString(data, "amount"));
			order.setNotifyUri(CommonUtils.getJsonString(data, "notifyUri"));
			order.setOrderId(CommonUtils.getJsonString(data, "orderId"));
			order.setPrivateData(CommonUtils.getJsonString(data, "privateData"));
			order.setProductName(CommonUtils.getJsonString(data, "productName"));
		}
		Object[] listeners = manager.qihooOrderListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] != null) ((QihooOrderListener) listeners[i]).QihooOrderInfo(success, order,
					msg);
		}
	}
}
