/*
 * Prepares an activity window from config. It must run before setContentView, because the
 * framework rejects requestWindowFeature once content has been set.
 */
package mobi.quadelia.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Window;

/** ResourceUtil under the name J7Control and DummyActivity use. */
public class Utils extends ResourceUtil {

	/**
	 * Before setContentView: no title bar, and landscape when config isOrientation is "1",
	 * else portrait.
	 */
	public static void setupActivity(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A missing isOrientation key reads as null and gives portrait.
		activity.setRequestedOrientation("1".equals(getConfig("isOrientation"))
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
