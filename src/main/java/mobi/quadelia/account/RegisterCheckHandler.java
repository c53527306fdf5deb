/*
 * A successful reply whose registered field is 0 starts quickRegister on the manager, and that
 * request's own reply reaches the listeners. Any other outcome, including a failed request,
 * reaches every login listener as a failed login with the message.
 */
package mobi.quadelia.account;

import mobi.quadelia.util.CommonUtils;

import org.json.JSONObject;

/**
 * Reply of accountCheckRegister from checkRegister (no saved account). A device without an
 * account is registered quickly; otherwise the login listeners hear of a failed login, so the
 * login form opens.
 */
final class RegisterCheckHandler extends ReplyHandler
{
	RegisterCheckHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		if (success && CommonUtils.getJsonInt(data, "registered") == 0)
		{
			AccountManager2.quickRegister(manager);
			return;
		}
		Object[] listeners = manager.loginListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] != null) ((LoginListener) listeners[i]).login(false, msg);
		}
	}
}
