/*
 * Reacts to system broadcasts for connectivity changes and for package installs or removals. When
 * a network becomes available it starts PushNotificationService. When a package is added or
 * removed it looks up the matching download record through DownloadManager and updates its
 * notification, its status and the stored newDownloadNum counter. Every failure inside is caught
 * and only printed.
 */
package mobi.quadelia.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;

import mobi.quadelia.download.DownloadInfo;
import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.util.ResourceUtil;

public class AlarmReceiver extends BroadcastReceiver {
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	private ConnectivityManager connectivityManager;
	private NetworkInfo activeNetwork;
	private DownloadManager appDao;
	@Override
	public void onReceive(Context context, Intent intent) {
		ResourceUtil.log("e", "AlarmReceiver", "onReceive: ");
		try {
			if (intent != null) {
				// An intent without an action makes getAction() return null, and the resulting
				// exception ends up in the catch below.
				if (intent.getAction().equals(CONNECTIVITY_CHANGE_ACTION)) {
					this.connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
					this.activeNetwork = this.connectivityManager.getActiveNetworkInfo();
					if ((this.activeNetwork != null) && (this.activeNetwork.isAvailable())) {
						Log.i("AlarmReceiver", "onConnect net: ");
						this.activeNetwork.getTypeName();
						context.startService(new Intent(context, PushNotificationService.class));
					} else {
						Log.i("AlarmReceiver", "onDisConnect net: ");
					}
				}
				if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					appDao = DownloadManager.getInstance(context);
					// Drops everything up to the first colon, so "package:com.example.game" gives
					// "com.example.game".
					String pkgName = intent.getDataString().substring(intent.getDataString().indexOf(':') + 1);
					int id = this.appDao.getAppIdByPackageName(pkgName);
					ResourceUtil.log("e","alarmReceiver", "package added:"+pkgName + " appId:"+id);
					// 不是本 SDK 下载的游戏
					if (id == -1) {
						return;
					}
					// Clears the download notification, which uses the app id as its notification
					// id. It then marks the record with status 3 and lowers the counter that
					// DownloadService raises when it starts a new task.
					notificationManager.cancel(id);
					this.appDao.updateStatus(id, 3);
					SharedPreferences prefs = context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
					int newDownloadNum = prefs.getInt("newDownloadNum", 0);
					prefs.edit().putInt("newDownloadNum", newDownloadNum - 1).commit();
				}
				if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
					appDao = DownloadManager.getInstance(context);
					String pkgName = intent.getDataString().substring(intent.getDataString().indexOf(':') + 1);
					int id = this.appDao.getAppIdByPackageName(pkgName);
					ResourceUtil.log("e","alarmReceiver", "package removed:"+pkgName + " appId:"+id);
					// If no download record exists for the id, nothing is changed for a removed
					// package.
					DownloadInfo info = appDao.getDownloadInfo(id);
					if(info != null){
						this.appDao.deleteDownload(id);
						File file = new File(info.apkName);
						if(file.exists()){
							this.appDao.updateStatus(id, 1);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
