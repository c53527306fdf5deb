/*
 * Positive-button handler for the install prompt: it makes the APK file readable by all with chmod
 * 644, then opens the file with the package-archive MIME type in a new task so the system
 * installer can handle it.
 */
package mobi.quadelia.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;

final class InstallConfirmListener implements android.content.DialogInterface.OnClickListener {
	final ApkInstaller installer;
	private final String apkPath;
	private final Context context;

	InstallConfirmListener(ApkInstaller installer, String apkPath, Context context) {
		this.installer = installer;
		this.apkPath = apkPath;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 安装前修改apk文件的权限
		try {
			String[] cmd = { "chmod", "644", apkPath };
			// A failure to run chmod is only printed; the installer intent is sent regardless.
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity be called from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkPath),
				"application/vnd.android.package-archive");

		context.startActivity(intent);
	}
}
