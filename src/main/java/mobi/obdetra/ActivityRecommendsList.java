/*
 * Builds the recommendations screen: close and my-games buttons, then a list with a header view
 * and a paging adapter that also receives scroll events. A separate recommendList request for
 * three games is handled by RecommendsLoadCallback for the header. showHeader is what makes the
 * header's flow layout visible once the pictures are set up.
 */
package mobi.obdetra;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import mobi.quadelia.account.RecommendListLoader;
import mobi.quadelia.net.HttpTask;
import mobi.quadelia.net.ImageLoader;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.CircleFlowIndicator;
import mobi.quadelia.widget.ViewFlow;

/**
 * 推荐游戏：a header of the top three games' pictures (ViewFlow) above the paged list of
 * recommended games. A row or a picture opens the game info.
 */
public class ActivityRecommendsList extends Activity {
	Context context;
	View headerView;
	ViewFlow viewFlow;
	CircleFlowIndicator flowIndicator;
	RecommendListAdapter listAdapter;
	ImageLoader imageLoader = new ImageLoader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "j7_ac_recommends", "layout"));
		context = this;
		findViewById(ResourceUtil.getResourceId(this, "j7_btn_close", "id")).setOnClickListener(
				new RecommendsCloseListener(this));
		findViewById(ResourceUtil.getResourceId(this, "j7_btn_my_games", "id")).setOnClickListener(
				new MyGamesOpenListener(this));

		ListView listView = (ListView) findViewById(ResourceUtil.getResourceId(this, "j7_list", "id"));
		// Inflating with the list as parent and attachToRoot false gives the header the list's
		// layout params without attaching it yet.
		headerView = getLayoutInflater().inflate(
				ResourceUtil.getResourceId(this, "j7_recommend_header", "layout"), listView, false);
		// The header is added before setAdapter, because older ListView versions do not accept
		// headers added after an adapter is set.
		listView.addHeaderView(headerView);
		listAdapter = new RecommendListAdapter(this, listView,
				ResourceUtil.getResourceId(this, "j7_loading", "layout"),
				ResourceUtil.getResourceId(this, "j7_reloading", "layout"), new RecommendListLoader(this));
		listView.setAdapter(listAdapter);
		// The same adapter object also serves as the list's scroll listener.
		listView.setOnScrollListener(listAdapter);
		listView.setOnItemClickListener(new RecommendItemClickListener(this));

		// 头部：推荐的前三个游戏
		HttpTask task = HttpTask.create(this, AppConfig.SERVER_URL + "method=recommendList&pageNo=1&pageSize=3");
		task.setShowProgress(false);
		task.start(new RecommendsLoadCallback(this));
	}

	/** Shows the header pictures once they are set up. */
	void showHeader() {
		headerView.findViewById(ResourceUtil.getResourceId(this, "j7_flow_layout", "id")).setVisibility(View.VISIBLE);
	}
}
