/*
 * Checks AlarmReceiver's two jobs. With a connected Wi-Fi network set, the connectivity broadcast
 * starts PushNotificationService. Package added or removed intents, passed straight to onReceive,
 * move a saved download between statuses. A DownloadInfo with status 1 and an existing apk is
 * saved first; adding another package leaves newDownloadNum at 0, adding the game's package turns
 * its status to 3, and removing it brings the status back to 1.
 */
package mobi.quadelia.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import mobi.quadelia.download.DownloadInfo;
import mobi.quadelia.download.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	@Test
	public void networkBackStartsPushAndPackageEventsUpdateTheStore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The receiver is expected to start the push service only when a network is active, so a
		// connected one is set first.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(AlarmReceiver.CONNECTIVITY_CHANGE_ACTION));
		// Idling lets the broadcast reach the receiver before the started service is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PushNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// a downloaded game, its apk still on disk
		DownloadManager store = DownloadManager.getInstance(app);
		DownloadInfo g = new DownloadInfo();
		g.appId = 806;
		g.name = "Game806";
		g.packageName = "com.example.g806";
		g.apkName = new File(app.getCacheDir(), "Game806.apk").getPath();
		g.status = 1;
		// Creates an empty file so the apk exists on disk when the package is later removed.
		new FileOutputStream(g.apkName).close();
		store.save(g);
		// as the system delivers them (Robolectric's manifest filters leave out the package scheme)
		// another app installed: the count of new downloads stays
		new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
		assertEquals(0, app.getSharedPreferences("egame_preference", 0).getInt("newDownloadNum", 0));
		new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.g806")));
		assertEquals(3, store.getInfo(806).status);
		// removed again: back to downloaded, as the apk is still there
		new AlarmReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.g806")));
		assertEquals(1, store.getInfo(806).status);
	}
}
