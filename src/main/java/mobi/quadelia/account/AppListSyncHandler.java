/*
 * Passes the sync reply's success flag to every registered AppListener, ignoring the reply's data
 * and message.
 */
package mobi.quadelia.account;

import org.json.JSONObject;

/**
 * Reply of appInstalledListSync.
 */
final class AppListSyncHandler extends ReplyHandler
{
	AppListSyncHandler(AccountManager2 manager)
	{
		super(manager);
	}
	
	void replied(boolean success, JSONObject data, String msg)
	{
		// The loop walks an array copy rather than the live collection.
		Object[] listeners = manager.appListeners.toArray();
		for (int i = 0; i < listeners.length; i++)
		{
			if (listeners[i] != null) ((AppListener) listeners[i]).appListSynced(success);
		}
	}
}
