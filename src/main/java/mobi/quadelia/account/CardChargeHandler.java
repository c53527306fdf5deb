/*
 * Passes the amount from the reply data, the success flag and the message to every pay listener's
 * chargeResult.
 */
package mobi.quadelia.account;

import mobi.quadelia.util.CommonUtils;

import org.json.JSONObject;

/**
 * Reply of accountCharge with a card: the result with the server's message.
 */
final class CardChargeHandler extends ReplyHandler
{
	CardChargeHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		// The amount is read on failure too, when data may be the empty default object.
		int amount = CommonUtils.getJsonInt(data, "amount");
		Object[] listeners = manager.payListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] != null) ((AccountPayListener) listeners[i]).chargeResult(success, amount,
					msg);
		}
	}
}
