/*
 * Single callback told whether the installed-app list sync succeeded.
 */
package mobi.quadelia.account;

/**
 * Receives the result of syncInstalledApps (AppListSyncHandler).
 */
public interface AppListener
{
	void appListSynced(boolean success);
}
