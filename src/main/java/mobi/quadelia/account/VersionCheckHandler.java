/*
 * Handles the version check reply. On success it stores the server's device id in the manager and
 * in preferences, and starts UpdateActivity when an apkUrl is offered. It then calls every
 * registered VersionCheckListener, after a failure as well.
 */
package mobi.quadelia.account;

import android.content.Intent;

import mobi.obdetra.UpdateActivity;
import mobi.quadelia.util.CommonUtils;

import org.json.JSONObject;

/**
 * Reply of eGameVersionCheck. The listeners hear of it on every path, since the login goes on
 * from versionChecked. The device id the server gives is kept as mac. A newer SDK on offer (an
 * apkUrl) opens UpdateActivity.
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
		// The stored mac changes only when the reply succeeded and carries a non-empty value;
		// otherwise the earlier one stays.
		if (success && mac.length() > 0)
		{
			manager.mac = mac;
			prefs().edit().putString("mac", mac).commit();
		}
		String apkUrl = CommonUtils.getJsonString(data, "apkUrl");
		if (success && apkUrl.length() > 0)
		{
			// FLAG_ACTIVITY_NEW_TASK is needed because manager.context need not be an Activity.
			manager.context.startActivity(new Intent(manager.context, UpdateActivity.class)
					.putExtra("version", CommonUtils.getJsonString(data, "version")).putExtra("apkUrl", apkUrl)
					.putExtra("desc", CommonUtils.getJsonString(data, "desc")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		// Iterating over an array copy lets a listener add or remove listeners from inside
		// versionChecked.
		Object[] listeners = manager.versionCheckListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] != null) ((VersionCheckListener) listeners[i]).versionChecked(
					CommonUtils.getJsonString(data, "version"), CommonUtils.getJsonString(data, "build"),
					CommonUtils.getJsonString(data, "apkUrl"), CommonUtils.getJsonString(data, "desc"));
		}
	}
}
