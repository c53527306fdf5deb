package mobi.quadelia.account;

/**
 * Account change callback (AccountManager2's acListeners): the version check's reply, sent on
 * every path so that the login goes on.
 */
public interface AccountListener
{
	void versionChecked(String version, String build, String url, String description);
}
