/*
 * Polls a condition until it holds, idling the paused Robolectric main looper before every check
 * so that results posted to the main thread, including those from background work, can arrive in
 * between.
 */
package mobi.quadelia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Test helper: idles Robolectric's paused main looper until a condition holds (work on background threads included). */
public final class Await {

	private Await() {}

	public static void until(BooleanSupplier condition) {
		// Ten-second deadline; a check that fails after it throws AssertionError, and a sleep of
		// 20 ms between tries lets background threads make progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
