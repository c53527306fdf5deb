/*
 * On success, keeps qhUserId and qhUserName on the manager and, when bind is 1, stores the bound
 * account's login. Every bind listener then gets accountBind.
 */
package mobi.quadelia.account;

import mobi.quadelia.util.CommonUtils;

import org.json.JSONObject;

/**
 * Reply of yyhUserLoginValid (loginByTicket). The YYH user is kept for bind360User and payByQihoo.
 * A bound YYH user is logged in with its account; an unbound one needs the bind screen
 * (needsBind).
 */
final class TicketLoginHandler extends ReplyHandler
{
	TicketLoginHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		boolean bound = false;
		if (success)
		{
			manager.qhUserId = CommonUtils.getJsonString(data, "qhUserId");
			manager.qhUserName = CommonUtils.getJsonString(data, "qhUserName");
			bound = CommonUtils.getJsonInt(data, "bind") == 1;
			if (bound) storeLogin(data);
		}
		// The three outcomes: a bound user gives (true, msg, false), an unbound success gives
		// (false, msg, true), and a failed request gives (false, msg, false).
		Object[] listeners = manager.bindListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] != null) ((AccountBindListener) listeners[i]).accountBind(bound, msg,
					success && !bound);
		}
	}
}
