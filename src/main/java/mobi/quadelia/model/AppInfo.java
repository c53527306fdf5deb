/*
 * Plain holder for one installed package's name and version, plus whether it is a system app.
 */
package mobi.quadelia.model;

/** An installed app as CommonUtils.getInstalledApps reports it. */
public class AppInfo {
	public String packageName;
	public String versionName;
	public int versionCode;
	/** True for an app that came with the system image. */
	public boolean embedded;
}
