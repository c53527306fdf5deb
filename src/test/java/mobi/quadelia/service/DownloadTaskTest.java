/*
 * Runs DownloadService against StubServer and reads its progress from the broadcasts it sends. A
 * resumed download (status 4, readLen 512) from a server that sends the whole file must end with
 * the file at the server's full size, not with the whole file added after the 512 bytes. A
 * download from an unreachable host must report -3 and leave DownloadService.listTask empty. Each
 * service is built and started by hand, since Robolectric only records start requests.
 */
package mobi.quadelia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import mobi.quadelia.Await;
import mobi.quadelia.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

	private Intent request(int appId, String url, String apk) {
		return new Intent().putExtra("apkUrl", url).putExtra("appId", appId).putExtra("name", "Game" + appId)
				.putExtra("apkName", apk);
	}

	private int lastProgress(Application app, int appId) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Scans from the newest broadcast back, so it returns the latest progress for this id, or
		// 0 if none has been sent.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (sent.get(i).getIntExtra("id", 0) == appId) return sent.get(i).getIntExtra("progress", 0);
		}
		return 0;
	}

	@Test
	public void continueFromAServerThatSendsTheWholeFileRestartsTheFileAndAFailureLeavesNoTask() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		File apk = new File(app.getCacheDir(), "Game807.apk");
		FileOutputStream half = new FileOutputStream(apk);
		// 512 zero bytes act as the part already downloaded.
		half.write(new byte[512]);
		half.close();
		// status 4 with readLen: no task left in memory, so a new one continues from byte 512
		Intent resume = request(807, AppConfig.APP_URL + "game807.apk?v=1", apk.getPath()).putExtra("status", 4).putExtra("readLen", 512);
		Robolectric.buildService(DownloadService.class, resume).create().startCommand(0, 1);
		Await.until(() -> lastProgress(app, 807) == 100);
		// Equal to the server's size only if the file was written again from the start; appending
		// after the 512 bytes would make it 512 bytes longer.
		assertEquals(StubServer.apkSize("/app/game807.apk"), apk.length());

		// Nothing listens on port 1, so the connection fails.
		Intent broken = request(808, "http://127.0.0.1:1/none.apk?v=1", new File(app.getCacheDir(), "Game808.apk").getPath());
		Robolectric.buildService(DownloadService.class, broken).create().startCommand(0, 1);
		Await.until(() -> lastProgress(app, 808) == -3);
		// A failed download removes its task.
		assertTrue(DownloadService.listTask.isEmpty());
	}
}
