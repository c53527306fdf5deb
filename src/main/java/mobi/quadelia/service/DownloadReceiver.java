/*
 * Turns download progress broadcasts into status bar notifications and forwards progress to
 * registered DownloadProgressListener objects. DownloadService sends the broadcasts with the app
 * id, the name and a progress code. The app id doubles as notification id and PendingIntent
 * request code, so each download keeps its own notification. Listeners are kept in a static list
 * shared by all receiver instances.
 */
package mobi.quadelia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

import mobi.obdetra.ActivityMyGames;
import mobi.quadelia.util.ResourceUtil;

public class DownloadReceiver extends BroadcastReceiver {

	/**
	 * A raw list of DownloadProgressListener objects; addListener skips duplicates, so each
	 * listener is held at most once.
	 */
	private static List listeners = new ArrayList();

	public static void addListener(DownloadProgressListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(DownloadProgressListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A hidden download gets neither notifications nor listener calls.
			boolean hideProgress = intent.getBooleanExtra("hideProgress", false);
			if(hideProgress){
				return;
			}
			// Progress codes: 0 starts, -1 paused, 100 finished, -2 stopped, -3 failed, and any
			// other value is a percentage.
			int iProgress = intent.getIntExtra("progress", 0);
			int id = intent.getIntExtra("id", 0);
			String name = intent.getStringExtra("name");
			NotificationManager notMag = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Notification downNotic = new Notification();
			Intent i = new Intent();
			// For id 1 no target class is set, so its notification does not point at
			// ActivityMyGames.
			if (id != 1) {
				i.setClass(context.getApplicationContext(),
						ActivityMyGames.class);
			}
			PendingIntent pIntent = PendingIntent.getActivity(context, id, i,
					PendingIntent.FLAG_UPDATE_CURRENT);
			if (iProgress == 0) {
				// 代表刚刚开始下载
				downNotic.flags = Notification.FLAG_NO_CLEAR;
				// The id is written into the when field, so the notification's timestamp is the
				// app id, not a time.
				downNotic.when = id;
				downNotic.icon = ResourceUtil.getResourceId(context, "j7_app_download", "drawable");
				downNotic.contentView = new RemoteViews(
						context.getPackageName(), ResourceUtil.getResourceId(context, "j7_download", "layout"));
				downNotic.tickerText = "开始下载 " + name;
				downNotic.contentIntent = pIntent;
				downNotic.contentView.setProgressBar(ResourceUtil.getResourceId(context, "j7_progressBar", "id"), 100, 0,
						false);
				downNotic.contentView.setTextViewText(ResourceUtil.getResourceId(context, "j7_tv_name", "id"), name);
				notMag.notify(id, downNotic);
			} else if (iProgress == -1) {
				downNotic.icon = ResourceUtil.getResourceId(context, "j7_app_download", "drawable");
				downNotic.flags = Notification.FLAG_NO_CLEAR;
				downNotic.when = id;
				downNotic.contentIntent = pIntent;
				downNotic.setLatestEventInfo(context, name, "下载已暂停 ("
						+ intent.getStringExtra("msg") + ")",
						pIntent);

				notMag.notify(id, downNotic);

			} else if (iProgress == 100) {
				// 代表已经下载完毕
				notMag.cancel(id);
				notifyListeners(id, iProgress);
			} else if (iProgress == -2) {
				notMag.cancel(id);
			} else if (iProgress == -3) {
				downNotic.icon = ResourceUtil.getResourceId(context, "j7_app_download", "drawable");
				// Unlike the other states, a failure notice can be cleared and is removed when
				// tapped.
				downNotic.flags = Notification.FLAG_AUTO_CANCEL;
				downNotic.setLatestEventInfo(context, name, "下载失败!",
						pIntent);

				notMag.notify(id, downNotic);
			} else {
				// For example, progress 42 fills the bar to 42 of 100 and shows "42%". Listeners
				// are told only here and at 100.
				downNotic.flags = Notification.FLAG_NO_CLEAR;
				downNotic.when = id;
				downNotic.icon = ResourceUtil.getResourceId(context, "j7_stat_download", "drawable");
				downNotic.contentView = new RemoteViews(
						context.getPackageName(), ResourceUtil.getResourceId(context, "j7_download", "layout"));
				downNotic.tickerText = "文件下载";
				downNotic.contentIntent = pIntent;
				downNotic.contentView.setProgressBar(ResourceUtil.getResourceId(context, "j7_progressBar", "id"), 100,
						iProgress, false);
				downNotic.contentView.setTextViewText(ResourceUtil.getResourceId(context, "j7_tv_name", "id"), name);
				downNotic.contentView.setTextViewText(ResourceUtil.getResourceId(context, "j7_tv_progress", "id"),
						iProgress + "%");
				notMag.notify(id, downNotic);
				notifyListeners(id, iProgress);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void notifyListeners(int id, int iProgress) {
		// Null entries in the list are skipped.
		for (int j = 0; j < listeners.size(); j++) {
			if (listeners.get(j) != null) {
				((DownloadProgressListener) listeners.get(j))
						.onProgress(id, iProgress);
			}
		}
	}
}
