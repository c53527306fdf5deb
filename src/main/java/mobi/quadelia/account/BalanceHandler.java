/*
 * Reads balance from the reply data and hands it, with the success flag, to every pay listener's
 * balanceGot.
 */
package mobi.quadelia.account;

import mobi.quadelia.util.CommonUtils;

import org.json.JSONObject;

/**
 * Reply of accountBalance.
 */
final class BalanceHandler extends ReplyHandler
{
	BalanceHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		// data is never null here, since ReplyHandler passes an empty object when the reply has
		// none.
		int balance = CommonUtils.getJsonInt(data, "balance");
		Object[] listeners = manager.payListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] != null) ((AccountPayListener) listeners[i]).balanceGot(success, balance);
		}
	}
}
