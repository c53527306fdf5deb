/*
 * Reads the newPwd and pwdType that are left in the preferences. Only a successful change of type
 * ACCOUNT_PWD with a non-empty new password is copied into pwd and pwd_<userName>. Every account
 * callback then hears the result.
 */
package mobi.quadelia.account;

import org.json.JSONObject;

/**
 * Reply of accountPwdChange. A changed login password replaces the stored one (changePassword
 * kept it as newPwd with pwdType); both keys are dropped after every reply, so a later pay
 * password change cannot copy a stale one.
 */
final class PasswordChangeHandler extends ReplyHandler
{
	PasswordChangeHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		String newPwd = prefs().getString("newPwd", "");
		// A pay password change, or a missing pwdType read as -1, leaves the saved login password
		// alone.
		if (success && prefs().getInt("pwdType", -1) == AccountManager2.ACCOUNT_PWD
				&& newPwd.length() > 0)
		{
			prefs().edit().putString("pwd", newPwd).putString("pwd_" + manager.userName, newPwd)
					.commit();
		}
		// Removed on success and failure alike, in a commit separate from the copy above.
		prefs().edit().remove("newPwd").remove("pwdType").commit();
		Object[] callbacks = manager.accountCallbacks.toArray();
		for (int i = 0; i < callbacks.length; i++)
		{
			if (callbacks[i] != null) ((AccountCallback) callbacks[i]).onPasswordChanged(success, msg);
		}
	}
}
