/*
 * Hands the offered name to the manager's single quickCallback, or an empty string when the reply
 * failed. Without a callback, the reply is dropped.
 */
package mobi.quadelia.account;

import mobi.quadelia.util.CommonUtils;

import org.json.JSONObject;

/**
 * Reply of accountCheckRegister from checkQuickRegisterUserName: the name offered for a quick
 * registration, "" on failure.
 */
final class QuickRegisterNameHandler extends ReplyHandler
{
	QuickRegisterNameHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		if (manager.quickCallback != null)
		{
			manager.quickCallback.onNameReceived(success ? CommonUtils.getJsonString(data, "userName")
					: "");
		}
	}
}
