/*
 * Passes the logout reply's success flag to every login listener's logout. Nothing in the manager
 * or the preferences changes here.
 */
package mobi.quadelia.account;

import org.json.JSONObject;

/**
 * Reply of accountLogout. logout() has already cleared loggedIn; the listeners hear of it on
 * every path.
 */
final class LogoutHandler extends ReplyHandler
{
	LogoutHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		Object[] listeners = manager.loginListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] != null) ((LoginListener) listeners[i]).logout(success);
		}
	}
}
