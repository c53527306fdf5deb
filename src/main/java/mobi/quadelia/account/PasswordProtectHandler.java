/*
 * On success, marks the account as protected in both the manager and the preferences, then reports
 * to the single helpQuestionCallback.
 */
package mobi.quadelia.account;

import org.json.JSONObject;

/**
 * Reply of accountPwdProtect: on success the account has a security question (isPWDProtection 1).
 */
final class PasswordProtectHandler extends ReplyHandler
{
	PasswordProtectHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		if (success)
		{
			manager.pwdProtection = 1;
			prefs().edit().putInt("isPWDProtection", 1).commit();
		}
		// If no callback is set, the result is dropped after the state update.
		if (manager.helpQuestionCallback != null) manager.helpQuestionCallback.onResult(success, msg);
	}
}
