/*
 * A successful reply with a non-empty userName makes that the manager's user, records it as
 * quickUser, and starts login2 with an empty password. Any other reply reaches the login listeners
 * here as a failed login.
 */
package mobi.quadelia.account;

import mobi.quadelia.util.CommonUtils;

import org.json.JSONObject;

/**
 * Reply of accountQuickRegister. The new account is kept as the quick user, who logs in with the
 * user name as password (login2).
 */
final class QuickRegisterHandler extends ReplyHandler
{
	QuickRegisterHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		String name = CommonUtils.getJsonString(data, "userName");
		if (success && name.length() > 0)
		{
			manager.userName = name;
			manager.userId = CommonUtils.getJsonInt(data, "userId");
			prefs().edit().putString("quickUser", name).commit();
			manager.login2(name, "");
			// Returning here leaves the listeners to hear only from the reply to login2, so they
			// are not told twice.
			return;
		}
		Object[] listeners = manager.loginListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] != null) ((LoginListener) listeners[i]).login(false, msg);
		}
	}
}
