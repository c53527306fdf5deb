/*
 * Reads the balance from the reply data and passes it, with the success flag and the message, to
 * every pay listener's payResult.
 */
package mobi.quadelia.account;

import mobi.quadelia.util.CommonUtils;

import org.json.JSONObject;

/**
 * Reply of payToApp: the result with the balance after paying.
 */
final class PayToAppHandler extends ReplyHandler
{
	PayToAppHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		// The balance is read on failure too, when data may be the empty default object.
		int balance = CommonUtils.getJsonInt(data, "balance");
		Object[] listeners = manager.payListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] != null) ((AccountPayListener) listeners[i]).payResult(success, balance,
					msg);
		}
	}
}
