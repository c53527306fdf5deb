/*
 * Static helpers whose only shared state is the Properties cache. getConfig fills it on first use
 * under the class lock, and every later config read (AppConfig, Utils) uses it. Resource lookups
 * resolve names against the context's package at run time, network checks ask ConnectivityManager
 * for the active network, and the other methods format values or start system activities.
 */
package mobi.quadelia.util;

import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

/**
 * Shared helpers of the SDK: resources looked up by name in the host package, config values from
 * j7_config.properties on the class path, the click window, network state and formatting.
 * CommonUtils and Utils are this class under other names.
 */
public class ResourceUtil {

	/** Taps closer than this to the last accepted one are ignored. */
	public static final long CLICK_WINDOW = 1000L;

	private static final String CONFIG_FILE = "/j7_config.properties";
	private static Properties config;

	/**
	 * The SDK's resources are merged into the host APK, so they are looked up by name in the
	 * context's package; 0 when there is no such resource.
	 */
	public static int getResourceId(Context ctx, String name, String type) {
		// A misspelled name gives 0, which fails only later, when a caller such as getBatchId
		// resolves it.
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	public static int getResId(Context ctx, String name, String type) {
		return getResourceId(ctx, name, type);
	}

	public static int getId(Context ctx, String name, String type) {
		return getResourceId(ctx, name, type);
	}

	public static int getIdentifier(Context ctx, String name, String type) {
		return getResourceId(ctx, name, type);
	}

	/** A value of j7_config.properties, read once on first use; null when the key is absent. */
	public static synchronized String getConfig(String key) {
		// Once config is set it is never reloaded: a missing file or a failed load leaves it
		// empty, so every key then reads as null.
		if (config == null) {
			config = new Properties();
			try {
				InputStream in = ResourceUtil.class.getResourceAsStream(CONFIG_FILE);
				if (in != null) {
					config.load(in);
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return config.getProperty(key);
	}

	public static String getConfigValue(String key) {
		return getConfig(key);
	}

	public static String getString(String key) {
		return getConfig(key);
	}

	/** True when now is within the click window of the last accepted tap. */
	public static boolean isFastClick(long last, long now) {
		// Example: last 5000 and now 5800 differ by 800, a fast click; now 6000 differs by exactly
		// 1000 and is accepted. A negative difference also counts as fast.
		return now - last < CLICK_WINDOW;
	}

	public static boolean isRepeatedClick(long last, long now) {
		return isFastClick(last, now);
	}

	public static boolean isDoubleClick(long last, long now) {
		return isFastClick(last, now);
	}

	public static String getBatchId(Context ctx) {
		// Throws Resources.NotFoundException when the host has no j7_batch_id string, because the
		// lookup then gives 0.
		return ctx.getString(getResourceId(ctx, "j7_batch_id", "string"));
	}

	/** Screen height in pixels. */
	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getThemeId(Activity activity) {
		return getScreenHeight(activity);
	}

	public static int getPlatformId(Activity activity) {
		return getScreenHeight(activity);
	}

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Connected mobile data, or any type other than Wi-Fi, gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Launches an installed app; does nothing when it has no launcher entry. */
	public static void startApp(Context ctx, String packageName) {
		// getLaunchIntentForPackage gives null for a package that is missing or has no launcher
		// activity.
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			ctx.startActivity(intent);
		}
	}

	/** Asks the system to uninstall a package. */
	public static void uninstall(Context ctx, String packageName) {
		ctx.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
	}

	public static void uninstallApp(Context ctx, String packageName) {
		uninstall(ctx, packageName);
	}

	/** A size in bytes as text, e.g. "800K" or "1.50M". */
	public static String formatSize(long bytes) {
		if (bytes < 1024L * 1024L) {
			// Integer division truncates: 819200 bytes gives "800K" and 1023 bytes gives "0K".
			return (bytes / 1024L) + "K";
		}
		// Example: 1572864 bytes is 1.5 × 1024 × 1024 and prints "1.50M".
		return String.format("%.2fM", bytes / (1024f * 1024f));
	}

	/** A server version string without a leading "v" (the views add their own). */
	public static String formatVersion(String version) {
		if (version == null) {
			return "";
		}
		if (version.startsWith("v") || version.startsWith("V")) {
			// Only one leading letter is removed: "v1.2" gives "1.2", and "vv1" gives "v1".
			return version.substring(1);
		}
		return version;
	}

	/** The value, or 0 when the key is missing. */
	public static int getJsonInt(JSONObject json, String key) {
		// optInt also gives 0 when the value cannot be read as a number.
		return json.optInt(key);
	}

	/** The value, or "" when the key is missing. */
	public static String getJsonString(JSONObject json, String key) {
		return json.optString(key);
	}

	/** Logs msg; level "e" is an error, anything else debug output. */
	public static void log(String level, String tag, String msg) {
		Log.println("e".equals(level) ? Log.ERROR : Log.DEBUG, tag, msg);
	}
}
