/*
 * Makes sure the secure pay plugin is installed. ensureInstalled checks the package name saved
 * earlier; if it is missing or no longer installed, it downloads the plugin apk into the cache
 * directory on a new thread and hands it to ApkParseTask. storeInfo records the package and path
 * so the next check can succeed without a download.
 */
package mobi.quadelia.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import mobi.quadelia.util.AppConfig;

/**
 * 安全支付插件安装器：检查插件是否已安装，未安装时下载插件apk，解析包名后提示用户安装。
 * 
 */
public final class ApkInstaller {

	/** 插件apk的文件名（服务器APP_URL下） */
	static final String APK_NAME = "j7_secure_pay.apk";

	Context context;
	Handler handler;
	private ProgressDialog progressDialog;
	private SharedPreferences prefs;

	public ApkInstaller(Context context) {
		this.context = context;
		this.handler = new InstallHandler(this);
		this.prefs = context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
	}

	/**
	 * 检查安全支付插件是否已安装，未安装时开始下载并提示安装。
	 * 
	 * @return 已安装返回true
	 */
	public boolean ensureInstalled() {
		String packageName = prefs.getString("payPluginPackage", null);
		// No saved name, or a saved package that is not installed, leads to the download below.
		if (packageName != null) {
			try {
				context.getPackageManager().getPackageInfo(packageName, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				// 未安装
			}
		}
		progressDialog = MiscUtils.showProgressDialog(context, "正在检测安全支付服务");
		final String apkPath = context.getCacheDir().getAbsolutePath() + "/" + APK_NAME;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 下载完成后在后台解析apk
				if (new HttpClient(context).downloadFile(AppConfig.APP_URL + APK_NAME, apkPath)) {
					// run() is called directly, so parsing happens on this download thread.
					new ApkParseTask(ApkInstaller.this, apkPath).run();
				} else {
					// Posted through handler rather than dismissing the dialog from this worker
					// thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							dismissProgress();
						}
					});
				}
			}
		}).start();
		// false only means the check is under way; the caller has to ask again later.
		return false;
	}

	/** 取得apk的包名，无法解析时返回null */
	String parseInfo(PackageInfo info) {
		return info == null ? null : info.packageName;
	}

	/** 保存插件的包名和apk路径，供下次检查是否已安装 */
	void storeInfo(String packageName, String apkPath) {
		prefs.edit().putString("payPluginPackage", packageName)
				.putString("payPluginApk", apkPath).commit();
	}

	void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
