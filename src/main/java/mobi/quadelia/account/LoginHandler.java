/*
 * On success, stores the account from the reply, turns the password held under tempPwd into the
 * saved password, and adds the user name to userNameList. Every login listener then gets the flag
 * and message.
 */
package mobi.quadelia.account;

import org.json.JSONObject;

/**
 * Reply of accountLogin (login2).
 */
final class LoginHandler extends ReplyHandler
{
	LoginHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		if (success)
		{
			// storeLogin runs first so that manager.userName is the new account's name for the
			// pwd_ key and the name list.
			storeLogin(data);
			// The password login2 set aside becomes the account's password, and is kept under the
			// account's name for the login form's account list.
			String pwd = prefs().getString("tempPwd", "");
			// tempPwd is removed in the same commit that stores it, so it never outlives a
			// successful login.
			prefs().edit().putString("pwd", pwd).putString("pwd_" + manager.userName, pwd)
					.remove("tempPwd").commit();
			addToList("userNameList", manager.userName);
		}
		Object[] listeners = manager.loginListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] != null) ((LoginListener) listeners[i]).login(success, msg);
		}
	}
}
