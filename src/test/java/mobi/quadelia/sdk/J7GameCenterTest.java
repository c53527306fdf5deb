/*
 * Drives J7GameCenter as a game would, from a plain Robolectric Activity with StubServer behind
 * it. It covers the login's optional and required update dialogs, initUpdateCheck's result codes,
 * logout through DummyActivity, values taken from the build, and enterPay through the check stand.
 * Robolectric only records started activities and services, so each screen is built by hand
 * (SdkFlows.next, buildService) and dialogs are driven by clicking the latest alert's buttons.
 * Listener codes collect in logins and results and are compared as lists, so their order matters.
 * StubServer's update setting and ResourceUtil's config are static, so each test restores them in
 * a finally block.
 */
package mobi.quadelia.sdk;

import static mobi.quadelia.sdk.SdkFlows.afterClickWindow;
import static mobi.quadelia.sdk.SdkFlows.autoBind;
import static mobi.quadelia.sdk.SdkFlows.next;
import static mobi.quadelia.sdk.SdkFlows.signIn;
import static mobi.quadelia.sdk.SdkFlows.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import mobi.obdetra.CheckStandActivity;
import mobi.quadelia.Await;
import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.service.PayService;
import mobi.quadelia.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** J7GameCenter's entry points as a game calls them and the login's update and cancel rules. */
@RunWith(RobolectricTestRunner.class)
public class J7GameCenterTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final J7GameCenter center = J7GameCenter.getInstance();
	/**
	 * Codes from login listeners in arrival order; 0 marks a completed login.
	 */
	private final List<Integer> logins = new ArrayList<Integer>();
	/**
	 * Codes from initUpdateCheck and enterPay listeners, in arrival order.
	 */
	private final List<Integer> results = new ArrayList<Integer>();
	private Activity game;

	@Before
	public void start() {
		StubServer.start();
		// A bare Activity plays the game that calls the SDK.
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void login(String yyhName) {
		// Without this wait, login would ignore the call as a repeat tap within the click window.
		afterClickWindow();
		center.login(game, true, (code, userId, userName, sessionId) -> logins.add(code));
		signIn(yyhName);
		autoBind();
		// Sign-in and bind run through network calls, so the helper waits for code 0 before
		// returning.
		Await.until(() -> logins.contains(0));
	}

	private void click(Activity screen, String id) {
		screen.findViewById(ResourceUtil.getId(screen, id, "id")).performClick();
	}

	private static void button(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Idling lets the posted click reach the dialog's listener before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle(); // the dialog posts the click to its listener
	}

	@Test
	public void loginUpdateDialogAndCancelledSignIn() {
		try {
			// an optional update: cancel goes on to the sign-in, whose back key reports -1
			StubServer.setUpdate(StubServer.UPDATE_OPTIONAL);
			afterClickWindow();
			center.login(game, true, (code, userId, userName, sessionId) -> logins.add(code));
			// Cancelling the optional update lets the login go on to the sign-in, where
			// signIn(null) presses back.
			button(AlertDialog.BUTTON_NEGATIVE);
			signIn(null);
			Await.until(() -> !logins.isEmpty());
			assertEquals(Arrays.asList(-1), logins);

			// a required one: cancel ends the login with 3
			StubServer.setUpdate(StubServer.UPDATE_REQUIRED);
			afterClickWindow();
			center.login(game, true, (code, userId, userName, sessionId) -> logins.add(code));
			button(AlertDialog.BUTTON_NEGATIVE);
			// No wait is needed: the code 3 is recorded by the time button has idled the looper.
			assertEquals(Arrays.asList(-1, 3), logins);
		} finally {
			StubServer.setUpdate(StubServer.UPDATE_NONE);
		}
	}

	@Test
	public void initUpdateCheckGivesSevenOrThree() {
		OnInitProcessListener listener = (code, data) -> results.add(code);
		try {
			// Three calls, in order: no update gives 7 without a dialog, an optional update
			// cancelled gives 7, and a required update cancelled gives 3.
			center.initUpdateCheck(game, listener, 0);
			StubServer.setUpdate(StubServer.UPDATE_OPTIONAL);
			center.initUpdateCheck(game, listener, 0);
			button(AlertDialog.BUTTON_NEGATIVE);
			StubServer.setUpdate(StubServer.UPDATE_REQUIRED);
			center.initUpdateCheck(game, listener, 0);
			button(AlertDialog.BUTTON_NEGATIVE);
			assertEquals(Arrays.asList(7, 7, 3), results);

			// taking the update opens its download
			center.initUpdateCheck(game, listener, 0);
			button(AlertDialog.BUTTON_POSITIVE);
			// The fourth call, with the required update still set, also reports 3 when the update
			// is accepted.
			assertEquals(3, (int) results.get(3));
			Intent view;
			// Skips activities started earlier until the VIEW intent for the download appears.
			do {
				view = shadowOf(app).getNextStartedActivity();
			} while (!Intent.ACTION_VIEW.equals(view.getAction()));
			assertEquals("http://127.0.0.1:18089/app/game_update.apk", view.getDataString());
		} finally {
			StubServer.setUpdate(StubServer.UPDATE_NONE);
			center.exit(game); // as the game ends: login() checks for updates again
		}
	}

	@Test
	public void logoutGoesThroughDummyActivityToServer() {
		login(unique("logout_"));
		// The stored user name is what StubServer tracks as online.
		String name = AccountManager2.getInstance(app).getUserName();
		assertTrue(StubServer.online(name));
		center.logout(game);
		// Building the DummyActivity that logout starts is what lets the logout reach the server;
		// the wait is for StubServer to mark the user offline.
		next(DummyActivity.class);
		Await.until(() -> !StubServer.online(name));
		assertFalse(center.isLogined(game));
	}

	@Test
	public void batchIdAppIdAndNameComeFromTheBuild() {
		assertEquals("100101", center.getBatchId(game, false));
		assertEquals("100101", center.getBatchId(game, true));
		// With true, getBatchId also shows the id as a toast.
		assertEquals("100101", ShadowToast.getTextOfLatestToast());
		assertEquals(1001, center.getAppId());
		assertEquals("sprite", center.getAppName());
	}

	private static void setConfig(String key, String value) throws Exception {
		// Calls getConfig first so the static config field has been filled before it is read by
		// reflection and changed.
		ResourceUtil.getConfig(key);
		Field f = ResourceUtil.class.getDeclaredField("config");
		f.setAccessible(true);
		((Properties) f.get(null)).setProperty(key, value);
	}

	/** enterPay until the check stand is up; the DummyActivity is left for it, as on a device. */
	private ActivityController<DummyActivity> enterPay(J7Order order) {
		afterClickWindow();
		// enterPay returns 0 when it accepts the order.
		assertEquals(0, center.enterPay(game, order, results::add));
		// The first started activity is the DummyActivity; setting it up starts the check stand,
		// which the second wait is for. The DummyActivity is then paused and stopped, as it would
		// be when covered.
		Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		ActivityController<DummyActivity> dummy =
				Robolectric.buildActivity(DummyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		return dummy.pause().stop();
	}

	@Test
	public void enterPayThroughCheckStandReportsPaidThenCancel() throws Exception {
		login(unique("pay_"));
		AccountManager2 am = AccountManager2.getInstance(app);
		String name = am.getUserName();
		am.setPayPassword("135790");
		// setPayPassword answers asynchronously, so the test waits for isPayPwd to become 1.
		Await.until(() -> app.getSharedPreferences("egame_preference", Context.MODE_PRIVATE).getInt("isPayPwd", 0) == 1);
		// A credit of 5000 and a price of 1000 should leave a balance of 4000 after payment.
		StubServer.credit(name, 5000);
		J7Order order = new J7Order();
		order.setSerial("bill-pay");
		order.setProductId(2011);
		order.setProductName("精灵联盟");
		order.setProductPrice(1000);
		order.setDescription("购买1000乐券");
		// Restored to "0" in the finally block, since the config is static.
		setConfig("isPay360", "1");
		try {
			ActivityController<DummyActivity> dummy = enterPay(order);
			CheckStandActivity stand = next(CheckStandActivity.class);
			assertEquals("bill-pay", stand.getIntent().getStringExtra("orderSerial"));
			assertEquals(1000, stand.getIntent().getIntExtra("productPrice", 0));
			// The pay button is only clicked once the check stand has enabled it.
			Await.until(() -> stand.findViewById(ResourceUtil.getId(stand, "j7_btn_pay", "id")).isEnabled());
			click(stand, "j7_btn_pay");
			Dialog pwd = ShadowDialog.getLatestDialog();
			((EditText) pwd.findViewById(ResourceUtil.getId(stand, "j7_edit_input_charge_pw", "id"))).setText("135790");
			pwd.findViewById(ResourceUtil.getId(stand, "j7_btn_confirm_dialog", "id")).performClick();
			Intent pay;
			do { // the login started the push service first
				pay = shadowOf(app).getNextStartedService();
			} while (!PayService.class.getName().equals(pay.getComponent().getClassName()));
			// Robolectric only records the service start, so PayService is built and started here
			// to carry out the payment.
			Robolectric.buildService(PayService.class, pay).create().startCommand(0, 1);
			Await.until(() -> !results.isEmpty());
			assertEquals(Arrays.asList(0), results);
			assertEquals(4000, StubServer.balance(name));

			// the flow comes back to the DummyActivity, which closes
			stand.finish();
			// Resuming the DummyActivity after the check stand closes makes it finish itself.
			dummy.restart().resume();
			assertTrue(dummy.get().isFinishing());

			// the next order, left with the back key, is reported as cancelled
			dummy = enterPay(order);
			CheckStandActivity again = next(CheckStandActivity.class);
			// Back on the check stand adds -1 after the earlier 0, once the DummyActivity resumes.
			again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			dummy.restart().resume();
			assertEquals(Arrays.asList(0, -1), results);
		} finally {
			setConfig("isPay360", "0");
		}
	}
}
