/*
 * Runs on the thread whose Looper was current when it was built. For message 2 from ApkParseTask
 * it dismisses the installer's progress dialog and shows a confirm dialog for the APK path in
 * msg.obj. Confirm goes to InstallConfirmListener and cancel to InstallCancelListener. Any
 * exception while building the dialog is printed rather than propagated.
 */
package mobi.quadelia.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import mobi.quadelia.util.ResourceUtil;

final class InstallHandler extends Handler {
	final ApkInstaller installer;

	InstallHandler(ApkInstaller installer) {
		super();
		this.installer = installer;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case 2: {
					// The progress dialog is dismissed first so it never sits over the prompt.
					installer.dismissProgress();// 取消进度条
					String apkFilePath = (String) msg.obj;
					Context context = installer.context;
					// 确认安装
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setIcon(ResourceUtil.getResourceId(context, "info", "drawable"));
					builder.setTitle(context.getResources().getString(
							ResourceUtil.getResourceId(context, "confirm_install_hint", "string")));
					builder.setMessage(context.getResources().getString(
							ResourceUtil.getResourceId(context, "confirm_install", "string")));
					// The positive button gets the string resource id while the negative one gets
					// the resolved text; AlertDialog.Builder accepts both forms.
					builder.setPositiveButton(ResourceUtil.getResourceId(context, "Ensure", "string"),
							new InstallConfirmListener(installer, apkFilePath, context));
					builder.setNegativeButton(context.getResources().getString(
							ResourceUtil.getResourceId(context, "Cancel", "string")),
							new InstallCancelListener(installer));
					builder.show();
					break;
				}
				default:
					break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
