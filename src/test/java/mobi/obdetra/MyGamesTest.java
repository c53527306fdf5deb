/*
 * Robolectric tests for the my-games area: the installed games list, downloading a game from its
 * introduction page through DownloadService and the downloads tab, checking for updates and
 * queueing all of them, and the self-update dialog. Before each test setUp starts StubServer,
 * takes the shared DownloadManager store, mounts an SD card with free blocks and builds
 * ActivityMyGames to serve as the parent of tab screens that tab() builds by hand. game() seeds
 * the store, install() registers a launchable package with the shadow package manager, and serve()
 * runs a download request in a way that lets the test step the main looper itself. The store is
 * the state the tests share with the screens: screens read entries and write statuses into it, and
 * tests assert on what it holds.
 */
package mobi.obdetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import mobi.quadelia.Await;
import mobi.quadelia.download.DownloadInfo;
import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.sdk.J7GameCenter;
import mobi.quadelia.service.DownloadReceiver;
import mobi.quadelia.service.DownloadService;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.DownloadButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyGamesTest {
	private Application app;
	private DownloadManager store;
	/**
	 * The parent of every tab screen; its back button is tested as well.
	 */
	private ActivityMyGames host;

	@Before
	public void setUp() {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		// The same store the screens reach through DownloadManager.getInstance, so entries saved
		// here are the ones they list.
		store = DownloadManager.getInstance(app);
		// an SD card with room for the apks
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives the external storage directory 100 total, free and available blocks, so the
		// screens' free-space checks find room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 100, 100);
		// Built after the store and the storage are set up.
		host = Robolectric.buildActivity(ActivityMyGames.class).setup().get();
	}

	/** A game as the introduction page's download button stores it; saved when status > 0. */
	private DownloadInfo game(int id, int status) {
		// The fields are filled the way the introduction page's download button fills them: a name
		// and package from the id, a url under AppConfig.APP_URL and an apk path under
		// AppConfig.MEMORY.
		DownloadInfo g = new DownloadInfo();
		g.appId = id;
		g.name = "Game" + id;
		g.packageName = "com.example.g" + id;
		g.version = "1.0";
		g.size = 1024;
		g.apkUrl = AppConfig.APP_URL + "game" + id + ".apk?v=1.0";
		g.apkName = AppConfig.MEMORY + "games/Game" + id + ".apk";
		g.iconUrl = AppConfig.IMG_URL + "g" + id + ".png";
		g.shareUrl = AppConfig.PRODUCT + "/s/" + id;
		g.status = status;
		// With status 0 or less the object is returned but never reaches the store.
		if (status > 0) store.save(g);
		return g;
	}

	/**
	 * Registers an installed package with the given versionName, with an activity that has a
	 * MAIN/LAUNCHER filter, so that a launch intent for the package can be resolved.
	 */
	private void install(String pkg, String version) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.versionName = version;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(p);
		// Only the package of this activity is checked later, when the play button launches it.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	/** A tab of ActivityMyGames (Robolectric's TabHost starts no tab activities itself). */
	private <T extends Activity> T tab(Class<T> screen) {
		ActivityController<T> c = Robolectric.buildActivity(screen);
		// The parent is set before setup(), so the tab screen's getParent() already returns the
		// host while it is created.
		shadowOf(c.get()).setParent(host);
		return c.setup().get();
	}

	private View view(View parent, String id) {
		// Ids are resolved through the application, so this works for views in any window: a row,
		// a tab or the host's decor view.
		return parent.findViewById(ResourceUtil.getResourceId(app, id, "id"));
	}

	private Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void installedGamesPlayDetailsShareAndUninstall() {
		game(801, 3);
		// Three games are stored and only 801 is installed; the list is expected to show two rows.
		game(802, 1);
		game(805, 3);
		install("com.example.g801", "1.0");
		ActivityMyGameList list = tab(ActivityMyGameList.class);
		// Draining the main looper lets the list's posted load and layout finish before rows are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.listView.getCount());
		View row = list.listView.getChildAt(0);
		// The item id passed with the click is the game's id, 801.
		list.listView.performItemClick(row, 0, 801);
		assertEquals(View.VISIBLE, view(row, "j7_linearLayout").getVisibility());
		// the open row's view recycled for the other game shows that game's panel shut, and open again for 801
		list.listView.getAdapter().getView(1, row, list.listView);
		assertEquals(View.GONE, view(row, "j7_linearLayout").getVisibility());
		list.listView.getAdapter().getView(0, row, list.listView);
		assertEquals(View.VISIBLE, view(row, "j7_linearLayout").getVisibility());

		// Play launches the launcher activity registered for the package by install().
		view(row, "j7_game_play").performClick();
		assertEquals("com.example.g801", nextActivity().getComponent().getPackageName());
		// The details entry opens GameInfoActivity for the row's game id.
		view(row, "linearLayout2").performClick();
		Intent details = nextActivity();
		assertEquals(GameInfoActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(801, details.getIntExtra("id", 0));
		view(row, "j7_game_share").performClick();
		// The launched intent wraps the share intent under EXTRA_INTENT, and the shared text ends
		// with the game's share path.
		Intent share = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/s/801"));

		// Uninstall asks for confirmation first; the delete intent with a package: uri is launched
		// only after the positive button and a looper drain.
		view(row, "linearLayout5").performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent uninstall = nextActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.g801", uninstall.getDataString());
		// The back button belongs to the host's window, not to the tab's, so it is looked up in
		// the host's decor view.
		view(host.getWindow().getDecorView(), "j7_btn_back").performClick();
		assertTrue(host.isFinishing());
	}

	private String label(String name) {
		return app.getString(ResourceUtil.getResourceId(app, name, "string"));
	}

	/** The download service answers a request; by hand, so that the main looper then runs one task at a time. */
	private void serve(Intent request) {
		// The service is created and its onStartCommand is called directly with flags 0 and start
		// id 1.
		Robolectric.buildService(DownloadService.class, request).create().get().onStartCommand(request, 0, 1);
	}

	@Test
	public void introductionDownloadRefusedFailedPausedContinuedFromTheListAndDeleted() {
		GameIntroduceActivity intro = Robolectric.buildActivity(GameIntroduceActivity.class, new Intent().putExtra("id", 803)).setup().get();
		// downloadButton is set only once the game's details have loaded.
		Await.until(() -> intro.downloadButton != null);
		DownloadButton button = intro.downloadButton;
		assertEquals(label("j7_download_start"), button.getText().toString());
		// no SD card: refused, and the button offers the download again
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		button.performClick();
		// The button changes to its pause label at once, before the service has seen the request.
		assertEquals(label("j7_download_pause"), button.getText().toString());
		// The click queued a start of DownloadService, and serve handles that request now.
		serve(shadowOf(app).getNextStartedService());
		Await.until(() -> label("j7_download_start").equals(button.getText().toString()));
		assertEquals("没有SD卡，无法下载", ShadowToast.getTextOfLatestToast());

		// the apk can't be written: the failed download is no longer downloading and can start again
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File apk = new File(intro.downloadInfo.apkName);
		// A directory created at the apk's path means the apk file cannot be written there, so the
		// download fails.
		apk.mkdirs();
		button.performClick();
		assertEquals(label("j7_download_pause"), button.getText().toString());
		serve(shadowOf(app).getNextStartedService());
		Await.until(() -> label("j7_download_start").equals(button.getText().toString()));
		// The failed download is left in the store with status 0.
		assertEquals(0, store.getInfo(803).status);
		// Removing the directory lets the later download write the real file.
		apk.delete();

		// started (left unserved, so that nothing is read yet) and paused
		button.performClick();
		// The start request is taken off the queue and never served, so nothing is downloaded
		// before the pause.
		shadowOf(app).getNextStartedService();
		button.performClick();
		// The second click sends a request with status 3.
		assertEquals(3, shadowOf(app).getNextStartedService().getIntExtra("status", 0));
		// the downloads tab builds its rows anew: the paused row continues on one tap
		ActivityDownloadList list = tab(ActivityDownloadList.class);
		ExpandableListView lv = (ExpandableListView) view(list.getWindow().getDecorView(), "j7_list");
		shadowOf(Looper.getMainLooper()).idle();
		// The third visible child of the downloads list holds the paused game's row, with its own
		// DownloadButton.
		DownloadButton row = (DownloadButton) view(lv.getChildAt(2), "j7_action");
		assertEquals(label("j7_download_continue"), row.getText().toString());
		row.performClick();
		Intent resume = shadowOf(app).getNextStartedService();
		// Continuing sends a request with status 4, which is the one served below.
		assertEquals(4, resume.getIntExtra("status", 0));

		serve(resume);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification shown = null;
		int progress = 0;
		// Wall-clock deadline of 10 s for the download to finish.
		long end = System.currentTimeMillis() + 10000;
		// Runs main-looper tasks one at a time until group 0 of downloadLists gains an entry,
		// which the checks below tie to the finished download, or until the deadline; yielding
		// while idle gives the download thread time to post more work.
		while (((ArrayList) list.downloadLists.get(0)).isEmpty() && System.currentTimeMillis() < end) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.yield();
			else shadowOf(Looper.getMainLooper()).runOneTask();
			// The notification is kept while it exists, because it is gone once the download has
			// finished.
			if (shadowOf(nm).getNotification(803) != null) shown = shadowOf(nm).getNotification(803);
			// The row's progress bar is tagged with the game's name; the highest value it reached
			// is kept.
			ProgressBar bar = (ProgressBar) lv.findViewWithTag("game 803");
			if (bar != null) progress = Math.max(progress, bar.getProgress());
		}
		// the row's bar ran between 0 and 100; the download's notification opens my games
		assertTrue(progress > 0 && progress < 100);
		assertEquals(ActivityMyGames.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(1, store.getInfo(803).status);
		assertEquals(0, ((ArrayList) list.downloadLists.get(1)).size());
		// The file's length equals StubServer's size for the apk, so the whole apk was written.
		assertEquals(StubServer.apkSize("/app/game803.apk"), apk.length());
		assertNull(shadowOf(nm).getNotification(803));
		// Draining the looper lets the introduction's button catch up to the install label.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(label("j7_download_install"), button.getText().toString());

		// A long press on the finished row, confirmed with the positive button, deletes the
		// download from both the store and the list.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(store.getInfo(803));
		assertEquals(0, ((ArrayList) list.downloadLists.get(0)).size());
	}

	@Test
	public void updatableGamesCheckedAndUpdateAllQueuesThem() {
		game(804, 3);
		install("com.example.g804", "1.0");
		// The server offers version 2.0 while 1.0 is installed.
		StubServer.offerUpdate(804, "2.0");
		// created only: its row views stop at the blank "" id types of UpdatableListAdapter.newView
		ActivityUpdatableList list = Robolectric.buildActivity(ActivityUpdatableList.class).create().get();
		// The update check marks the entry with status 4 and keeps the offered version in its
		// download info, while the installed app still reports 1.0.
		Await.until(() -> store.getInfo(804).status == 4);
		assertEquals("2.0", store.getDownloadInfo(804).version);
		assertEquals("1.0", store.getInstalledApp(804).versionName);

		// Update all queues a DownloadService request for the new version's url and moves the
		// entry to status 2.
		view(list.getWindow().getDecorView(), "j7_btn_update_all").performClick();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		assertEquals(804, start.getIntExtra("appId", 0));
		assertTrue(start.getStringExtra("apkUrl").endsWith("game804.apk?v=2.0"));
		assertEquals(2, store.getInfo(804).status);
	}

	@Test
	public void selfUpdateDialogDownloadsOrCancels() {
		StubServer.offerSdkUpdate("2.1", "sdk.apk?v=2.1", "notes");
		J7GameCenter.getInstance().forceVersionCheck(app);
		// peekNextStartedActivity leaves the intent in the queue, so the same intent is read
		// below.
		Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		StubServer.offerSdkUpdate("", "", "");
		Intent offer = shadowOf(app).getNextStartedActivity();
		assertEquals(UpdateActivity.class.getName(), offer.getComponent().getClassName());
		// Cancelling the first offer closes the dialog and finishes the UpdateActivity.
		UpdateActivity cancelled = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) view(dialog.getWindow().getDecorView(), "j7_version")).getText().toString().endsWith("2.1"));
		assertEquals("notes", ((TextView) view(dialog.getWindow().getDecorView(), "j7_update_history")).getText().toString());
		view(dialog.getWindow().getDecorView(), "j7_dialog_button_cancel").performClick();
		assertFalse(dialog.isShowing());
		assertTrue(cancelled.isFinishing());

		// left with Back, the dialog no longer follows the download; shown again, it does
		Robolectric.buildActivity(UpdateActivity.class, offer).setup();
		Dialog back = ShadowDialog.getLatestDialog();
		back.onBackPressed();
		ProgressBar bar = (ProgressBar) view(back.getWindow().getDecorView(), "j7_progress");
		// A progress broadcast for id 1 at 50, delivered straight to a DownloadReceiver.
		Intent half = new Intent().putExtra("id", 1).putExtra("progress", 50);
		new DownloadReceiver().onReceive(app, half);
		// While the dialog is not showing its bar stays at 0.
		assertEquals(0, bar.getProgress());
		back.show();
		new DownloadReceiver().onReceive(app, half);
		// Once the dialog is shown again, the same broadcast moves its bar to 50.
		assertEquals(50, bar.getProgress());
		back.dismiss();

		Robolectric.buildActivity(UpdateActivity.class, offer).setup();
		Dialog update = ShadowDialog.getLatestDialog();
		// OK shows the progress bar and queues a download with appId 1 and a url built from
		// AppConfig.EGMAE_URL plus platform and user query parameters.
		view(update.getWindow().getDecorView(), "j7_dialog_button_ok").performClick();
		assertEquals(View.VISIBLE, view(update.getWindow().getDecorView(), "j7_progress").getVisibility());
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(1, start.getIntExtra("appId", 0));
		assertTrue(start.getStringExtra("apkUrl").startsWith(AppConfig.EGMAE_URL + "sdk.apk?v=2.1&platformId=1&userId="));
		// Here the service runs through its controller's startCommand; the dialog closes when the
		// download is over.
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		Await.until(() -> !update.isShowing());
		// The saved file is as long as StubServer's sdk apk.
		assertEquals(StubServer.apkSize("/egame/sdk.apk"), new File(start.getStringExtra("apkName")).length());
		// The finished self-update then opens a view intent with the apk MIME type, which is how
		// an apk install is started.
		Intent install = nextActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
