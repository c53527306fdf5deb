/*
 * On success, takes the logged-in account into the manager and the preferences and adds its user
 * name to bindUserList. Every bind listener then hears the result through manualAccountBind.
 */
package mobi.quadelia.account;

import org.json.JSONObject;

/**
 * Reply of get360UserBind (bind360User): the account now bound to the YYH user is logged in.
 */
final class BindHandler extends ReplyHandler
{
	BindHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		if (success)
		{
			// storeLogin must run first, because addToList reads manager.userName, which
			// storeLogin sets.
			storeLogin(data);
			addToList("bindUserList", manager.userName);
		}
		Object[] listeners = manager.bindListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] != null) ((AccountBindListener) listeners[i]).manualAccountBind(success,
					msg);
		}
	}
}
