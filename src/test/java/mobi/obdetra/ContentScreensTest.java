/*
 * Robolectric tests that drive the article centre, article detail, comment list, comment writing,
 * game info and recommended-games screens against StubServer, which startServer starts before
 * every test. The shadows named in @Config replace Robolectric's own tab handling so that tab
 * screens really build their tab activities: TabContent takes each tab's intent, runs that
 * activity through its lifecycle and keeps it, and RealTabActivity reads it back, so
 * getCurrentActivity returns a live tab. Tests find views by resource name through ResourceUtil,
 * wait for background loads with Await.until, and check which screen a tap opened by taking
 * intents from the application shadow's queue of started activities.
 */
package mobi.obdetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.quadelia.Await;
import mobi.quadelia.gallery.GalleryAdapter;
import mobi.quadelia.image.ImageLoadCallback;
import mobi.quadelia.model.Article;
import mobi.quadelia.model.CommentItem;
import mobi.quadelia.net.ImageLoader;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.ViewFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

import stub.server.StubServer;

/** The article, comment, game-info and recommended-games screens on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ContentScreensTest.RealTabActivity.class, ContentScreensTest.RealTabHost.class,
		ContentScreensTest.RealTabSpec.class, ContentScreensTest.TabContent.class })
public class ContentScreensTest {

	/*
	 * Robolectric fakes TabActivity's and TabHost's tabs; these let the real ones run. The host part,
	 * an activity in a tab, is played by TabContent: it builds the tab's activity (not shown on its
	 * own) and hands its window to the TabHost.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
		/**
		 * The TabActivity being shadowed, injected by Robolectric so the shadow can reach its real
		 * LocalActivityManager.
		 */
		@RealObject
		TabActivity real;

		/**
		 * Answers from the activity manager rather than from ShadowActivityGroup's own record, so
		 * the result is whichever activity TabContent built last.
		 */
		@Implementation
		protected Activity getCurrentActivity() {
			return real.getLocalActivityManager().getCurrentActivity();
		}
	}

	// With no @Implementation methods, calls on these classes fall through to the real TabHost and
	// TabSpec code once these shadows take the place of Robolectric's defaults.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	// Shadows LocalActivityManager, which TabHost uses to start an activity for each intent-based
	// tab.
	@Implements(LocalActivityManager.class)
	public static class TabContent {
		/**
		 * Only the most recently started tab activity is kept, so after a tab switch
		 * getCurrentActivity reports the new tab and the earlier one is dropped.
		 */
		private Activity current;

		@Implementation
		protected android.view.Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// The tab's intent must name an explicit component, because its class is loaded by
			// name here and cast to an Activity subclass.
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// Runs create, start, postCreate and resume on the tab activity, passing the tab's
			// intent through so its extras reach it, so the tab is fully started before its window
			// is embedded in the TabHost.
			current = Robolectric.buildActivity(c, intent).create().start().postCreate(null).resume().get();
			// TabHost shows the returned window's decor view as the tab's content.
			return current.getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}
	}

	// The application whose shadow records every activity the screens start.
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		StubServer.start();
	}

	// Resolves the id by its resource name at run time; findViewById returns null when no view
	// with that id is in the activity's hierarchy.
	private View view(Activity a, String id) {
		return a.findViewById(ResourceUtil.getResourceId(a, id, "id"));
	}

	// getNextStartedActivity removes the oldest unread intent from the queue, so each call
	// consumes one launch; tests call it right after the tap that should launch.
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Three tabs; the strategy list shows the top articles and a first page, the end loads page 2, a tap opens the detail. */
	@Test
	public void articlesCentre() {
		// setup() takes the centre through create, start, postCreate, resume and visible, and
		// building the tabs starts the first tab through TabContent.
		ActivityArticlesCenter centre = Robolectric.buildActivity(ActivityArticlesCenter.class).setup().get();
		assertEquals(3, centre.getTabHost().getTabWidget().getTabCount());
		final ActivityArticlesList list = (ActivityArticlesList) centre.getCurrentActivity();
		// The header's first child's first child holds one child per top article; the wait needs
		// both the ten-item first page and three such children.
		final ViewGroup flipper = (ViewGroup) ((ViewGroup) list.headerView.getChildAt(0)).getChildAt(0);
		Await.until(() -> list.articleLoader.getItems().size() == 10 && flipper.getChildCount() == 3);

		ListView listView = (ListView) view(list, "j7_list");
		// Selecting the last row takes the list to its end, which asks for page 2; waiting for 20
		// items shows that page 2 was appended to page 1 rather than replacing it.
		listView.setSelection(listView.getCount() - 1);
		Await.until(() -> list.articleLoader.getItems().size() == 20);

		// With the header view at list position 0, position 2 is article index 1, which is why the
		// id below is read from get(1).
		listView.performItemClick(null, 2, 0);
		Intent detail = nextStarted();
		assertEquals(ActivityArticleDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals(((Article) list.articleLoader.getItems().get(1)).id, detail.getIntExtra("articleId", 0));
		assertEquals(3, detail.getIntExtra("articleType", 0));

		// back, with no exit confirmation set up, leaves the centre
		KeyEvent.DispatcherState keys = new KeyEvent.DispatcherState();
		// Down and then up through one DispatcherState: the activity starts tracking the back key
		// on the down event and only treats the up event as a back press when it is tracked, so
		// both are needed.
		new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(centre, keys, centre);
		new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(centre, keys, centre);
		assertTrue(centre.isFinishing());
	}

	/** The article page is loaded; share offers the title and the link; comment opens the comments. */
	@Test
	public void articleDetail() {
		Intent intent = new Intent(app, ActivityArticleDetail.class).putExtra("articleId", 3004)
				.putExtra("articleType", 3).putExtra("articleName", "article 3004");
		ActivityArticleDetail detail = Robolectric.buildActivity(ActivityArticleDetail.class, intent).setup().get();
		// Built from AppConfig.SERVER_URL, so the check follows whatever server address the
		// configuration holds.
		String page = AppConfig.SERVER_URL + "method=articlePage&articleId=3004";
		// getLastLoadedUrl reports the URL passed to the WebView's most recent loadUrl call.
		assertEquals(page, shadowOf((WebView) view(detail, "j7_web")).getLastLoadedUrl());

		view(detail, "j7_btn_share_article").performClick();
		// The launched intent wraps the real share intent under EXTRA_INTENT, as a chooser intent
		// does.
		Intent share = ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT));
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text is passed as the failure message, so a failing run prints what was
		// actually shared.
		assertTrue(text, text.contains("article 3004") && text.contains(page));

		// the buttons share one click window: a second screen for the comment button
		detail = Robolectric.buildActivity(ActivityArticleDetail.class, intent).setup().get();
		view(detail, "j7_btn_comment_article").performClick();
		Intent comments = nextStarted();
		assertEquals(ActivityCommentsList.class.getName(), comments.getComponent().getClassName());
		assertEquals(3004, comments.getIntExtra("id", 0));
		assertEquals(1, comments.getIntExtra("type", 0));
	}

	/** An article's comments; an empty comment is refused; a written one is saved and listed first on return. */
	@Test
	public void writeComment() {
		Intent intent = new Intent(app, ActivityCommentsList.class).putExtra("id", 3005).putExtra("name", "article 3005")
				.putExtra("type", 1);
		// The controller is kept so that the list can be paused and resumed later, which is the
		// point where it loads again.
		ActivityController<ActivityCommentsList> controller = Robolectric.buildActivity(ActivityCommentsList.class, intent).setup();
		final ActivityCommentsList list = controller.get();
		Await.until(() -> list.commentLoader.getItems().size() == 10);
		// The first page holds 10 comments out of the 12 the server reports in total.
		assertEquals(12, list.commentLoader.getTotalCount());

		view(list, "j7_btn_comment").performClick();
		// Built from the intent the comment button launched, so the write screen gets the extras
		// the list put on it.
		final GameCommentActivity write = Robolectric.buildActivity(GameCommentActivity.class, nextStarted()).setup().get();
		// Submitting with the edit text still empty must bring up the j7_comment_null toast and
		// leave the write screen open.
		view(write, "j7_btn_submit").performClick();
		Await.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals(write.getString(ResourceUtil.getResourceId(write, "j7_comment_null", "string")),
				ShadowToast.getTextOfLatestToast());
		assertFalse(write.isFinishing());

		((EditText) view(write, "j7_edit_comment")).setText("well written");
		view(write, "j7_btn_submit").performClick();
		// After a comment is accepted the write screen finishes itself; Await covers the time the
		// background send takes.
		Await.until(write::isFinishing);

		// Pause and then resume stands for coming back from the write screen; afterwards the total
		// is 13, the first page still holds 10, and the new comment is at index 0.
		controller.pause().resume();
		Await.until(() -> list.commentLoader.getTotalCount() == 13 && list.commentLoader.getItems().size() == 10);
		assertEquals("well written", ((CommentItem) list.commentLoader.getItems().get(0)).content);
	}

	/** Paging: the second page ends the list (12 of 12), the floors count down to 1, and no third page is asked for. */
	@Test
	public void commentPagesEndAtTotal() {
		Intent intent = new Intent(app, ActivityCommentsList.class).putExtra("id", 77).putExtra("type", 2);
		final ActivityCommentsList list = Robolectric.buildActivity(ActivityCommentsList.class, intent).setup().get();
		final ListView listView = (ListView) view(list, "j7_list");
		Await.until(() -> list.commentLoader.getItems().size() == 10);
		listView.setSelection(listView.getCount() - 1);
		// Also waiting for isLoading to clear means the page-2 request is over before the checks
		// below look for a third one.
		Await.until(() -> list.commentLoader.getItems().size() == 12 && !list.commentLoader.isLoading());

		// Twelve rows and nothing else, so no header or loading footer row is counted.
		assertEquals(12, listView.getCount());
		listView.setSelection(11);
		// Selecting the last row again and draining the main looper would start a third page if
		// the loader thought that more remained; with 12 of 12 loaded, isLoading stays false.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(list.commentLoader.isLoading());
		// Floors count down from the total: index 0 is floor 12, and index 11 is 12 - 11 = floor
		// 1.
		TextView floor = (TextView) listView.getAdapter().getView(11, null, listView)
				.findViewById(ResourceUtil.getResourceId(list, "j7_index", "id"));
		assertEquals("1楼", floor.getText().toString());

		// a row shown for another comment while the first one's avatar loads keeps the other's
		final ArrayList<ImageLoadCallback> loading = new ArrayList<ImageLoadCallback>();
		// This loader returns no drawable and only records callbacks, so an avatar load completes
		// only when the test calls its callback.
		list.imageLoader = new ImageLoader() {
			@Override
			public Drawable load(String url, Context context, boolean useCache, ImageLoadCallback callback) {
				loading.add(callback);
				return null;
			}
		};
		// Binding row 0 starts a load for comment 0, whose callback becomes loading.get(0).
		View row = listView.getAdapter().getView(0, null, listView);
		// The same row view is rebound to comment 11, the way a scrolling ListView reuses its
		// rows.
		listView.getAdapter().getView(11, row, listView);
		ImageView icon = (ImageView) row.findViewById(ResourceUtil.getResourceId(list, "j7_usericon", "id"));
		Drawable shown = icon.getDrawable();
		// Comment 0's load finishes late, with comment 0's own url; assertSame checks that the
		// recycled row still holds the very drawable it showed for comment 11.
		loading.get(0).onImageLoaded(new ColorDrawable(), ((CommentItem) list.commentLoader.getItems().get(0)).iconUrl);
		assertSame(shown, icon.getDrawable());
	}

	/** The introduction shows the server's game, its download button and pictures; the comments tab lists the game's comments. */
	@Test
	public void gameInfo() {
		Intent intent = new Intent(app, GameInfoActivity.class).putExtra("id", 7).putExtra("name", "game 7")
				.putExtra("showMore", true);
		GameInfoActivity info = Robolectric.buildActivity(GameInfoActivity.class, intent).setup().get();
		assertEquals("game 7", ((TextView) view(info, "j7_catalog_name")).getText().toString());
		assertEquals(View.VISIBLE, view(info, "j7_btn_more").getVisibility());

		// The first tab, built by TabContent, is the game's introduction.
		final GameIntroduceActivity intro = (GameIntroduceActivity) info.getCurrentActivity();
		// The text checks below wait until contentLayout has turned visible, which happens after
		// the server's game details have arrived.
		Await.until(() -> intro.contentLayout.getVisibility() == View.VISIBLE);
		assertEquals("game 7", intro.titleView.getText().toString());
		assertTrue(intro.versionView.getText().toString().contains("1.2.0"));
		assertTrue(intro.sizeView.getText().toString().contains("1.95M"));
		assertTrue(intro.descText.getText().toString().startsWith("Line 1 of the description of game 7"));
		// The download url is AppConfig.APP_URL plus the apk name, with the game id as its query.
		assertEquals(AppConfig.APP_URL + "game7.apk?id=7", intro.downloadInfo.apkUrl);
		// View equality is identity, so this checks that the download button field is the very
		// view with the j7_action id.
		assertEquals(intro.downloadButton, view(intro, "j7_action"));

		// Switching to tab 1 makes TabContent start the comments activity and replace the
		// introduction as the current activity.
		info.getTabHost().setCurrentTab(1);
		final ActivityCommentsList comments = (ActivityCommentsList) info.getCurrentActivity();
		Await.until(() -> comments.commentLoader.getItems().size() == 10);
		// Inside game info the comments list hides its own title bar.
		assertEquals(View.GONE, view(comments, "j7_title").getVisibility());
	}

	/** The recommended games from the server; a row opens the game info, my games opens my games, close finishes. */
	@Test
	public void recommendedGames() {
		final ActivityRecommendsList recommends = Robolectric.buildActivity(ActivityRecommendsList.class).setup().get();
		// The list is filled from the eight games the server returns.
		Await.until(() -> recommends.listAdapter.getItems().size() == 8);

		((ListView) view(recommends, "j7_list")).performItemClick(null, 1, 0);
		Intent game = nextStarted();
		assertEquals(GameInfoActivity.class.getName(), game.getComponent().getClassName());
		// The launched intent carries the tapped game's name as an extra.
		assertEquals("game 101", game.getStringExtra("name"));

		view(recommends, "j7_btn_my_games").performClick();
		assertEquals(ActivityMyGames.class.getName(), nextStarted().getComponent().getClassName());
		view(recommends, "j7_btn_close").performClick();
		// The close button finishes the recommendations screen.
		assertTrue(recommends.isFinishing());

		// a flow with no pictures shows none
		ViewFlow flow = new ViewFlow(recommends, null);
		flow.setAdapter(new GalleryAdapter(recommends, new String[0], new int[0], new String[0]));
		assertEquals(0, flow.getChildCount());
	}
}
