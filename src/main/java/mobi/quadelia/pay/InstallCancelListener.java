/*
 * Negative-button handler for the install prompt; it does nothing, and the dialog dismisses itself
 * when the button is pressed.
 */
package mobi.quadelia.pay;

import android.content.DialogInterface;

final class InstallCancelListener implements android.content.DialogInterface.OnClickListener {
	final ApkInstaller installer;

	InstallCancelListener(ApkInstaller installer) {
		this.installer = installer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 取消安装时不做处理
	}
}
