/*
 * Lets SDK tests walk a flow screen by screen under Robolectric, where started activities are only
 * recorded, never launched. The flow's next activity of a given class is found among the recorded
 * intents, built and set up by hand, and then driven through its views. Sign-in, auto-bind, the
 * click-window wait and unique names build on that.
 */
package mobi.quadelia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.appchina.usersdk.YYHLoginActivity;

import mobi.quadelia.Await;
import mobi.quadelia.util.ResourceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test steps shared by the SDK's tests: the screens a flow starts, the YYH sign-in, the click window. */
public final class SdkFlows {

	private SdkFlows() {}

	/** Waits for the flow to start an activity of this type (skipping others) and builds it. */
	public static <T extends Activity> T next(Class<T> type) {
		// A one-element array lets the lambda hand the matched intent out.
		final Intent[] found = new Intent[1];
		Await.until(() -> {
			// Each poll consumes one recorded intent, so intents of other classes that come before
			// the match are dropped for good.
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
				found[0] = i;
			}
			return found[0] != null;
		});
		// setup runs the activity through create, start and resume, so it can start the flow's
		// next screen.
		return Robolectric.buildActivity(type, found[0]).setup().get();
	}

	/** Signs in on the YYH sign-in screen the login opened; null or "" is the back key. */
	public static void signIn(String yyhName) {
		YYHLoginActivity screen = next(YYHLoginActivity.class);
		if (yyhName == null) {
			// Only null is taken as the back key here; any other value, "" included, is typed into
			// the name field and confirmed.
			screen.onBackPressed();
		} else {
			screen.nameField.setText(yyhName);
			screen.okButton.performClick();
		}
	}

	/** A first-time YYH user: the bind screen opens; its one-step bind makes the account. */
	public static void autoBind() {
		Activity bind = next(mobi.obdetra.AccountBindActivity.class);
		bind.findViewById(ResourceUtil.getId(bind, "j7_btn_bind_auto", "id")).performClick();
	}

	/** login() and enterPay() ignore a call within the click window of the last one, as a tap. */
	public static void afterClickWindow() {
		try {
			// Blocks the test thread for CLICK_WINDOW plus a 100 ms margin.
			Thread.sleep(ResourceUtil.CLICK_WINDOW + 100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** A user name no other test uses. */
	public static String unique(String prefix) {
		// nanoTime makes the suffix differ between calls in the same run.
		return prefix + System.nanoTime();
	}
}
