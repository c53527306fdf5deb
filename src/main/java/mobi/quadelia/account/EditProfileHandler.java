/*
 * On success, saves the manager's nickName, photo and sex to the preferences. Every account
 * callback then learns whether the edit succeeded.
 */
package mobi.quadelia.account;

import org.json.JSONObject;

/**
 * Reply of accountEdit. editProfile has set nickName, photo and sex already; on success they are
 * kept in the preferences too.
 */
final class EditProfileHandler extends ReplyHandler
{
	EditProfileHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		// The values come from the manager rather than the reply, and on failure the preferences
		// are left unchanged.
		if (success)
		{
			prefs().edit().putString("nickName", manager.nickName).putInt("photo", manager.photo)
					.putInt("sex", manager.sex).commit();
		}
		Object[] callbacks = manager.accountCallbacks.toArray();
		for (int i = 0; i < callbacks.length; i++)
		{
			if (callbacks[i] != null) ((AccountCallback) callbacks[i]).onProfileEdited(success);
		}
	}
}
