/*
 * Checks how HttpTask delivers replies from StubServer. A failed request, whether the connection
 * is refused or the server answers 404, reaches the listener as null on the main thread, and
 * executeSync also returns null. With caching on, a second task for the same URL gets the first
 * body back, while a task without the cache asks the server again. run blocks on Await until the
 * asynchronous listener has been called.
 */
package mobi.quadelia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import mobi.quadelia.Await;
import mobi.quadelia.loader.TextLoadListener;
import mobi.quadelia.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;
import android.content.Context;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Runs a task and returns what its listener got; also checks it ran on the main thread. */
	private String run(HttpTask task) {
		final List<String> got = new ArrayList<String>();
		// Captured so the listener can assert it runs on the main looper's thread.
		final Thread main = Looper.getMainLooper().getThread();
		task.start(new TextLoadListener() {
			@Override
			public void textLoaded(String text) {
				assertSame(main, Thread.currentThread());
				got.add(text);
			}
		});
		// start returns at once, so this waits for the first delivered text.
		Await.until(() -> !got.isEmpty());
		return got.get(0);
	}

	@Test
	public void failedRequestReachesTheListenerAsNull() {
		StubServer.start();
		// nothing listens on port 1; the stand-in answers 404 outside its paths
		assertNull(run(HttpTask.create(context, "http://127.0.0.1:1/api?method=x")));
		assertNull(run(HttpTask.create(context, "http://127.0.0.1:18089/none")));
		assertNull(HttpTask.create(context, "http://127.0.0.1:1/api?method=x").executeSync());
	}

	@Test
	public void cachedReplyIsReusedForTheSameUrl() {
		StubServer.start();
		// A mac from nanoTime keeps this push message apart from other tests' messages.
		String mac = "cache-" + System.nanoTime();
		StubServer.addPushMessage(mac, 1, "hello", "c");
		String url = AppConfig.SERVER_URL + "method=getPushMessage&mac=" + mac;

		HttpTask first = HttpTask.create(context, url);
		first.setUseCache(true);
		first.setCacheTime(3600L);
		String body = run(first);
		assertTrue(body.contains("hello"));

		// the stand-in delivers a message once, so only the cache can give it again
		HttpTask second = HttpTask.create(context, url);
		second.setUseCache(true);
		second.setCacheTime(3600L);
		assertEquals(body, run(second));

		// No cache is set here, so the request reaches StubServer, which has already handed the
		// message out and now answers without "hello".
		String fresh = HttpTask.create(context, url).executeSync();
		assertFalse(fresh.contains("hello"));
	}
}
