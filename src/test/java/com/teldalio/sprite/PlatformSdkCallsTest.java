/*
 * Calls PlatformSDKManager as the native game does, against the stub server, and uses SdkFlows to
 * step through the YYH SDK screens that appear. Each test starts the server and builds the game
 * activity first. The login helper chains afterClickWindow, LoginPlatform, the YYH sign-in and, on
 * first use, the automatic bind, then waits until HasLogined reports true. Assertions read server
 * state (orders, online users, push messages), AccountManager2, the NativeGame stub, started
 * intents and toasts.
 */
package com.teldalio.sprite;

import static mobi.quadelia.sdk.SdkFlows.afterClickWindow;
import static mobi.quadelia.sdk.SdkFlows.autoBind;
import static mobi.quadelia.sdk.SdkFlows.signIn;
import static mobi.quadelia.sdk.SdkFlows.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.appchina.usersdk.YYHAccountCenterActivity;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.teldalio.sprite.yyh.sprite_union;

import java.util.Map;

import mobi.quadelia.Await;
import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.sdk.SdkFlows;
import mobi.quadelia.service.AlarmReceiver;
import mobi.quadelia.service.PushNotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stub.game.NativeGame;
import stub.server.StubServer;

/** The SDK calls the native game makes through PlatformSDKManager, and the push service it starts. */
@RunWith(RobolectricTestRunner.class)
public class PlatformSdkCallsTest {

	/**
	 * The Robolectric application, whose shadow records every service and activity started in a
	 * test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void start() {
		StubServer.start();
		Robolectric.buildActivity(sprite_union.class).setup();
	}

	/** The game's login of a YYH user: the bind screen the first time, the ticket alone after. */
	private String login(String yyhName, boolean firstTime) {
		afterClickWindow();
		PlatformSDKManager.LoginPlatform();
		signIn(yyhName);
		if (firstTime) {
			autoBind();
		}
		// Login finishes asynchronously, so the helper blocks until PlatformSDKManager reports it.
		Await.until(PlatformSDKManager::HasLogined);
		// Returns the server account name held by AccountManager2, not the YYH name passed in.
		return AccountManager2.getInstance(app).getUserName();
	}

	@Test
	public void loginBindsFirstTimeUserThenLogsInByTicket() {
		String yyh = unique("login_");
		String name = login(yyh, true);
		// A first login starts PushNotificationService.
		assertEquals(PushNotificationService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		int userId = AccountManager2.getInstance(app).getUserId();
		// The native side receives the numeric user id as a string, not the account name.
		assertEquals(String.valueOf(userId), NativeGame.username());
		assertNotNull(PlatformSDKManager.GetSessionID());
		assertTrue(StubServer.online(name));

		// the same YYH user again: the ticket login alone, no bind screen
		assertEquals(name, login(yyh, false));
		assertEquals(String.valueOf(userId), NativeGame.username());
		Intent other;
		// Drains every intent started during both logins, and none of them may be the bind screen.
		while ((other = shadowOf(app).getNextStartedActivity()) != null) {
			assertFalse(other.getComponent().getClassName().endsWith("AccountBindActivity"));
		}
	}

	@Test
	public void switchAccountAndCommunityDoNothingAndAccountCentreIsYyhs() {
		login(unique("switch_"), true);
		// Clearing earlier intents leaves only those started by the calls below for assertNull to
		// see.
		shadowOf(app).clearNextStartedActivities();
		// this build's path is the YYH one (J7Control.is360): switching and the community are off
		PlatformSDKManager.LogoutPlatform();
		PlatformSDKManager.EnterCommunity();
		Await.until(() -> true);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(PlatformSDKManager.HasLogined());

		PlatformSDKManager.AccountManager();
		SdkFlows.next(YYHAccountCenterActivity.class);
	}

	@Test
	public void buyMakesOrderPaysUnpaidAndReportsIt() {
		login(unique("buy_"), true);
		afterClickWindow();
		// A Buy of 10 reaches the server as amount 1000. The payment is not made here, so the
		// order ends as failed with errorCode 1 and a failure toast.
		PlatformSDKManager.Buy("100 coins", 10, "bill-buy");
		Await.until(() -> StubServer.lastOrderId() != null
				&& "failed".equals(StubServer.order(StubServer.lastOrderId()).get("status")));
		Map<String, String> order = StubServer.order(StubServer.lastOrderId());
		assertEquals("bill-buy", order.get("merOrderId"));
		assertEquals("1000", order.get("amount"));
		assertEquals("1", order.get("errorCode"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		// 0 gold is refused before any order
		String last = StubServer.lastOrderId();
		int toasts = ShadowToast.shownToastCount();
		afterClickWindow();
		PlatformSDKManager.Buy("nothing", 0, "bill-buy-0");
		// Waits on the toast count because the refusal changes no server state.
		Await.until(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(last, StubServer.lastOrderId());

		// paid (the stand-in told so here): the game's listener hears 0
		SDKApi.payNext(app.getString(com.teldalio.sprite.yyh.R.string.yyh_pay_app_key));
		afterClickWindow();
		PlatformSDKManager.Buy("100 coins", 10, "bill-buy-paid");
		// A new order id, different from the failed one, must appear with status paid.
		Await.until(() -> !last.equals(StubServer.lastOrderId())
				&& "paid".equals(StubServer.order(StubServer.lastOrderId()).get("status")));
		assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void destroyLogsOutOnServer() {
		String name = login(unique("destroy_"), true);
		PlatformSDKManager.destroyPlatformSDK();
		// Destroying the SDK takes the user offline on the server asynchronously.
		Await.until(() -> !StubServer.online(name));
	}

	@Test
	public void networkBackStartsPushServiceThatShowsThisDevicesMessages() {
		String mac = unique("dev");
		// The device id stored under "mac" in egame_preference decides which push messages the
		// service shows.
		app.getSharedPreferences("egame_preference", Context.MODE_PRIVATE).edit().putString("mac", mac).commit();
		StubServer.addPushMessage(mac, 7, "新活动", "今晚双倍经验");
		// A message for another device, which must not be shown.
		StubServer.addPushMessage(unique("other"), 8, "not", "mine");

		// The connectivity broadcast makes AlarmReceiver start PushNotificationService.
		app.sendBroadcast(new Intent(AlarmReceiver.CONNECTIVITY_CHANGE_ACTION));
		Await.until(() -> shadowOf(app).peekNextStartedService() != null);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(PushNotificationService.class.getName(), start.getComponent().getClassName());

		ServiceController<PushNotificationService> service =
				Robolectric.buildService(PushNotificationService.class, start).create().startCommand(0, 1);
		// The service stops itself once its work is done, so notifications are counted only after
		// that.
		Await.until(() -> shadowOf(service.get()).isStoppedBySelf());
		NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
		// Exactly one notification appears, posted under the message's id 7.
		assertEquals(1, shadowOf(nm).size());
		Notification n = shadowOf(nm).getNotification(7);
		assertEquals("新活动", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("今晚双倍经验", n.extras.getString(Notification.EXTRA_TEXT));
	}
}
