/*
 * Static helpers that read facts about the device and the installed packages through the context's
 * PackageManager, TelephonyManager and settings. Where a lookup can fail, they give an empty or
 * zero value instead of throwing. Every ResourceUtil helper is inherited, so both class names
 * reach the same config cache.
 */
package mobi.quadelia.util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import mobi.quadelia.model.AppInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** ResourceUtil under the name AccountManager2 uses, plus the device and package facts it sends. */
public class CommonUtils extends ResourceUtil {

	public static String getHostPackageName(Context ctx) {
		// The context's own package, which is the host app's package.
		return ctx.getPackageName();
	}

	/** The version name of an installed package, or "" when it is not installed. */
	public static String getVersionName(Context ctx, String packageName) {
		try {
			return ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The version code of an installed package, or 0 when it is not installed. */
	public static int getVersionCode(Context ctx, String packageName) {
		try {
			return ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** The app's label, URL-encoded, as the subject of a charge. */
	public static String getPaySubject(Context ctx) {
		try {
			// Any failure, such as an unsupported encoding, gives an empty subject instead of an
			// exception.
			return URLEncoder.encode(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString(), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** The IMEI, or "" when the app may not read it. */
	public static String getDeviceId(Context ctx) {
		try {
			// Only a missing permission is caught here; any other failure propagates.
			return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getAndroidId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** Every installed package as an AppInfo; embedded means a system app. */
	public static List<AppInfo> getInstalledApps(Context ctx) {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		// Flag 0 asks for no extra data, so only the basic package and version fields are filled.
		for (PackageInfo p : ctx.getPackageManager().getInstalledPackages(0)) {
			AppInfo app = new AppInfo();
			app.packageName = p.packageName;
			app.versionName = p.versionName;
			app.versionCode = p.versionCode;
			// A package without applicationInfo counts as not embedded.
			app.embedded = p.applicationInfo != null
					&& (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			apps.add(app);
		}
		return apps;
	}
}
