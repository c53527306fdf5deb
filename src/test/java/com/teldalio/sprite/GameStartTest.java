/*
 * Before each test, starts the stub server and builds the sprite_union activity through setup().
 * Each test then calls PlatformSDKManager's static methods as native code would and checks what
 * they leave behind: intents recorded on the activity's shadow, the NativeGame stub's values,
 * shared preferences and the shadowed network state.
 */
package com.teldalio.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.teldalio.sprite.yyh.sprite_union;

import mobi.quadelia.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.game.NativeGame;
import stub.server.StubServer;

/** The game's start and the static calls its native code makes: update, URLs, restart, install, network. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	private sprite_union game;
	private ShadowActivity shadow;

	@Before
	public void start() {
		StubServer.start();
		// setup() takes the activity through creation and resume, so its start-up work has run
		// before any test body begins.
		game = Robolectric.buildActivity(sprite_union.class).setup().get();
		shadow = shadowOf(game);
	}

	@Test
	public void startPassesPlatformTypeAndMakesNetworkManager() {
		assertEquals(3, NativeGame.platformType());
		assertNotNull(PlatformSDKManager.getInstance().networkManager);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
	}

	@Test
	public void forceUpdateAndCustomUrlOpenTheUrl() {
		PlatformSDKManager.ForceVersionUpdate("http://127.0.0.1:18089/app/new.apk");
		// getNextStartedActivity removes the intent it returns, so later reads only see intents
		// started after this one.
		Intent view = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://127.0.0.1:18089/app/new.apk"), view.getData());
		// the version check's reply leaves the device id the server gave
		Await.until(() -> game.getSharedPreferences("egame_preference", Context.MODE_PRIVATE).contains("mac"));

		PlatformSDKManager.OpenCustomURL("http://127.0.0.1:18089/product", false);
		// The custom URL opens asynchronously, so the test waits for an intent before taking it.
		Await.until(() -> shadow.peekNextStartedActivity() != null);
		assertEquals(Uri.parse("http://127.0.0.1:18089/product"), shadow.getNextStartedActivity().getData());
		// After the URL is opened with false, the game activity keeps running.
		assertFalse(game.isFinishing());
	}

	@Test
	public void restartAndInstallStartTheirIntents() {
		assertEquals("Success", PlatformSDKManager.restartApp());
		Intent restart = shadow.getNextStartedActivity();
		// The restart intent names the game's own activity class.
		assertEquals(sprite_union.class.getName(), restart.getComponent().getClassName());

		assertEquals("Success", PlatformSDKManager.installPackageByPlatform("/sdcard/update.apk"));
		Intent install = shadow.getNextStartedActivity();
		// The path is turned into a file URI and typed as an APK package archive.
		assertEquals(Uri.parse("file:///sdcard/update.apk"), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void networkQueriesFollowTheConnection() {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network is active, so the Wi-Fi and connection queries are true and
		// the mobile one is false.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(PlatformSDKManager.isConnect());
		assertTrue(PlatformSDKManager.checkNetwork());
		assertTrue(PlatformSDKManager.isWifiAvalible());
		assertFalse(PlatformSDKManager.isMobileAvalible());
		assertEquals(ConnectivityManager.TYPE_WIFI, PlatformSDKManager.getCurrentNetworkType());

		// With no active network, the queries report no connection and a network type of -1.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(PlatformSDKManager.isConnect());
		assertFalse(PlatformSDKManager.isWifiAvalible());
		assertEquals(-1, PlatformSDKManager.getCurrentNetworkType());
	}

	@Test
	public void platformNameIsYyh() {
		assertFalse(PlatformSDKManager.isJoy7Platform());
		assertEquals("yyh", PlatformSDKManager.getPlatformNameForJoy7());
	}
}
