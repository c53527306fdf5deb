/*
 * On success, records isPayPwd 1 in the preferences only, leaving the manager's fields untouched.
 * Every account callback then gets onPayPasswordResult with the message.
 */
package mobi.quadelia.account;

import org.json.JSONObject;

/**
 * Reply of accountPayPwd: on success the account has a pay password (isPayPwd 1).
 */
final class PayPasswordHandler extends ReplyHandler
{
	PayPasswordHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		if (success) prefs().edit().putInt("isPayPwd", 1).commit();
		Object[] callbacks = manager.accountCallbacks.toArray();
		for (int i = 0; i < callbacks.length; i++)
		{
			if (callbacks[i] != null) ((AccountCallback) callbacks[i]).onPayPasswordResult(success, msg);
		}
	}
}
