/*
 * Callback interface for the version, build, update URL and description from the version check
 * reply.
 */
package mobi.quadelia.account;

/**
 * Receives the version check's reply (AccountManager2's versionCheckListeners), sent on every path
 * so that the login goes on.
 */
public interface VersionCheckListener
{
	void versionChecked(String version, String build, String url, String description);
}
