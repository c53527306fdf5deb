package mobi.quadelia.account;

import mobi.quadelia.util.CommonUtils;

import org.json.JSONObject;

/**
 * Reply of eGameVersionCheck. The listeners hear of it on every path, since the login goes on
 * from versionChecked. The device id the server gives is kept as mac.
 */
final class VersionCheckHandler extends ReplyHandler
{
	VersionCheckHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		String mac = CommonUtils.getJsonString(data, "mac");
		if (success && mac.length() > 0)
		{
			manager.mac = mac;
			prefs().edit().putString("mac", mac).commit();
		}
		Object[] listeners = manager.acListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] != null) ((AccountListener) listeners[i]).versionChecked(
					CommonUtils.getJsonString(data, "version"), CommonUtils.getJsonString(data, "build"),
					CommonUtils.getJsonString(data, "apkUrl"), CommonUtils.getJsonString(data, "desc"));
		}
	}
}
