/*
 * Drives one whole session through PlatformSDKManager under Robolectric and prints each step:
 * server start, activity setup, network checks, sign-in with a first-time bind, a purchase, the
 * account centre and shutdown. Each stage uses Await.until to wait on state that the calls before
 * it change, so the order matters. The purchase needs a logged-in session, and the final logout
 * check needs the name read after login.
 */
package com.teldalio.sprite;

import static mobi.quadelia.sdk.SdkFlows.afterClickWindow;

import com.appchina.usersdk.YYHAccountCenterActivity;
import com.teldalio.sprite.yyh.sprite_union;

import java.util.Map;

import mobi.quadelia.Await;
import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.sdk.SdkFlows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.game.NativeGame;
import stub.server.StubServer;

/**
 * The start: plays the native game's part. Robolectric is the Android host; the server and the
 * third-party SDKs are the stand-ins in stubs/. Run with `mvn -q test -Dtest=StartGame`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void run() {
		// The server is started before anything that can reach it: the activity setup, login and
		// buy.
		StubServer.start();
		Robolectric.buildActivity(sprite_union.class).setup();
		say("sprite_union started; platform type on the native side: " + NativeGame.platformType());
		say("network: connected " + PlatformSDKManager.isConnect() + ", wifi " + PlatformSDKManager.isWifiAvalible()
				+ ", platform " + PlatformSDKManager.getPlatformNameForJoy7());

		PlatformSDKManager.LoginPlatform();
		SdkFlows.signIn("player");
		say("YYH sign-in as player; first time, so the bind screen: one-step bind");
		SdkFlows.autoBind();
		// Login completes asynchronously, so HasLogined is polled before the user name and session
		// are read.
		Await.until(PlatformSDKManager::HasLogined);
		String name = AccountManager2.getInstance(RuntimeEnvironment.getApplication()).getUserName();
		say("logged in: " + PlatformSDKManager.HasLogined() + " as " + name + ", session "
				+ PlatformSDKManager.GetSessionID() + ", native user " + NativeGame.username());

		afterClickWindow();
		PlatformSDKManager.Buy("100 coins", 1, "bill-1");
		// Both parts are needed: an order must exist, and any status other than "unpaid" ends the
		// wait.
		Await.until(() -> StubServer.lastOrderId() != null
				&& !"unpaid".equals(StubServer.order(StubServer.lastOrderId()).get("status")));
		// The order map is read once after the wait, so amount and status are printed as the
		// server then held them.
		Map<String, String> order = StubServer.order(StubServer.lastOrderId());
		say("buy: order " + StubServer.lastOrderId() + " for " + order.get("amount") + " is "
				+ order.get("status") + "; the game shows \"" + ShadowToast.getTextOfLatestToast() + "\"");

		PlatformSDKManager.AccountManager();
		say("account centre: " + SdkFlows.next(YYHAccountCenterActivity.class).getClass().getSimpleName());

		PlatformSDKManager.destroyPlatformSDK();
		// Waits until the server no longer reports the name captured at login as online.
		Await.until(() -> !StubServer.online(name));
		say("exit: " + name + " logged out on the server");
	}

	/**
	 * The [game] prefix marks these lines in the test output.
	 */
	private static void say(String line) {
		System.out.println("[game] " + line);
	}
}
