/*
 * Two static intent helpers that start activities from the given Activity. One relaunches an
 * installed package's launch screen, and the other hands an apk file to the system installer.
 */
package com.teldalio.sprite;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Package actions the game asks for through PlatformSDKManager (called from native code). */
public class PackageUtil {

	/** Relaunches the launch activity of packageName as a fresh task top. */
	public static void restartPendingActivityByPackage(String packageName, Activity activity) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		// getLaunchIntentForPackage returns null for a package that is not installed or has no
		// launcher entry, and then nothing is started.
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}

	/** Opens the system installer for the apk file at apkPath. */
	public static void promptInstall(String apkPath, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// NEW_TASK makes the installer run as its own task, apart from the caller's stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
