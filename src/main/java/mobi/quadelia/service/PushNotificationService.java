/*
 * Runs one fetch per start. onStartCommand builds a getPushMessage request from the saved mac and
 * the batch id resource, and runs it with no progress view. When the text arrives, showMessages
 * posts one notification per entry, and then stopSelf(startId) ends that start. Nothing is kept
 * between starts, and START_NOT_STICKY means a killed service is not restarted to try again.
 */
package mobi.quadelia.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.quadelia.loader.TextLoadListener;
import mobi.quadelia.net.HttpTask;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;

/**
 * 推送消息: asks the server for this device's messages (method getPushMessage, the device's mac
 * and batch id), shows each as a notification, then stops itself. Started at login and when the
 * network comes back (AlarmReceiver).
 */
public class PushNotificationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// When no mac has been saved, the parameter is sent empty instead of the request failing.
		String mac = getSharedPreferences("egame_preference", MODE_PRIVATE).getString("mac", "");
		HttpTask task = HttpTask.create(this, AppConfig.SERVER_URL + "method=getPushMessage&mac="
				+ mac + "&batchId=" + ResourceUtil.getBatchId(this));
		task.setShowProgress(false);
		task.start(new TextLoadListener() {
			@Override
			public void textLoaded(String text) {
				showMessages(text);
				// stopSelf(startId) stops the service only if no later start has arrived, so an
				// overlapping fetch keeps it alive.
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	/**
	 * The reply is {"data":{"list":[{"id","title","content"}]}}; each message is one notification
	 * under its id. A null reply (network error) shows nothing.
	 */
	void showMessages(String text) {
		if (text == null) {
			return;
		}
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		try {
			// A missing key or a malformed entry throws JSONException, which ends the loop:
			// entries before it stay posted and later ones are skipped.
			JSONArray list = new JSONObject(text).getJSONObject("data").getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject message = list.getJSONObject(i);
				Notification.Builder builder = new Notification.Builder(this);
				builder.setSmallIcon(ResourceUtil.getResourceId(this, "j7_push_icon", "drawable"))
						.setContentTitle(message.getString("title"))
						.setContentText(message.getString("content"))
						.setTicker(message.getString("title"));
				// Two entries with the same id share one notification, and the later one replaces
				// the earlier.
				manager.notify(message.getInt("id"), builder.getNotification());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
