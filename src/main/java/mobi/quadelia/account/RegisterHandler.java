/*
 * On success, the manager takes userName and userId from the reply and the preferences' tempPwd
 * becomes pwd. Every account callback, then the single registerCallback if set, gets the result.
 */
package mobi.quadelia.account;

import mobi.quadelia.util.CommonUtils;

import org.json.JSONObject;

/**
 * Reply of accountRegister. The new account becomes the manager's user, whom the register screen
 * then logs in with the password register() set aside under tempPwd, stored here as its password.
 */
final class RegisterHandler extends ReplyHandler
{
	RegisterHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		if (success)
		{
			manager.userName = CommonUtils.getJsonString(data, "userName");
			manager.userId = CommonUtils.getJsonInt(data, "userId");
			// tempPwd is copied but not removed here, and LoginHandler is the handler that removes
			// it.
			prefs().edit().putString("pwd", prefs().getString("tempPwd", "")).commit();
		}
		Object[] callbacks = manager.accountCallbacks.toArray();
		for (int i = 0; i < callbacks.length; i++)
		{
			if (callbacks[i] != null) ((AccountCallback) callbacks[i]).onRegistered(success, msg);
		}
		if (manager.registerCallback != null) manager.registerCallback.onRegister(success, msg);
	}
}
