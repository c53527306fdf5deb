/*
 * Reads an APK archive's package info off the main thread and stores the package name against the
 * file path when one is parsed. It then always posts message 2 with the path, so InstallHandler
 * can dismiss the progress dialog and ask the user to install.
 */
package mobi.quadelia.pay;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

final class ApkParseTask implements Runnable {
	final ApkInstaller installer;
	private final String apkPath;

	ApkParseTask(ApkInstaller installer, String apkPath) {
		this.installer = installer;
		this.apkPath = apkPath;
	}

	@Override
	public void run() {
		PackageManager pm = installer.context.getPackageManager();
		// getPackageArchiveInfo returns null for a file it can't parse, and parseInfo is handed
		// that value as is.
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
		String packageName = installer.parseInfo(info);// 这里就可以拿到应用程序的包名并存起来
		if (packageName != null) {
			installer.storeInfo(packageName, apkPath);
		}
		// 从后台发消息到主线程让UI线程更新
		Message msg = new Message();
		// 2 is the only what value InstallHandler acts on, and the message is sent even when no
		// package name was found.
		msg.what = 2;
		msg.obj = apkPath;
		installer.handler.sendMessage(msg);
	}
}
