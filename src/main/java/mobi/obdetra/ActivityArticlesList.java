/*
 * Lists articles of one type passed as the typeId extra. initView reads the extras, optionally
 * adds a recommendation header, and requests the top three articles with caching through
 * ArticleLoadCallback. It then binds an ArticleListAdapter that pages through an ArticleListLoader
 * and also serves as the scroll listener. initView runs from onResume and onRestart rather than
 * onCreate, so the whole view is rebuilt each time the activity comes back to the front.
 */
package mobi.obdetra;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mobi.quadelia.account.ArticleListLoader;
import mobi.quadelia.net.HttpTask;
import mobi.quadelia.net.ImageLoader;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 三级菜单对应的列表页面
 * 
 */
public class ActivityArticlesList extends Activity {
	int currentType;
	ArticleListLoader articleLoader;
	Context context;
	private int appId = 0;
	 ImageLoader imageLoader = new ImageLoader();
	
	// 推荐视图
	 LinearLayout headerView;
	 boolean hasHeader = false;
	private HttpTask request;
	private boolean isFromGame = false;

	private void initView() {
		currentType = getIntent().getIntExtra("typeId", 0);
		appId = getIntent().getIntExtra("appId", 0);
		isFromGame = getIntent().getBooleanExtra("isFromGame", false);
		setContentView(ResourceUtil.getResourceId(this, "j7_ac_article_list", "layout"));
		context = this;
		ListView listView = (ListView) findViewById(ResourceUtil.getResourceId(this, "j7_list", "id"));
		headerView = (LinearLayout) this.getLayoutInflater().inflate(
				ResourceUtil.getResourceId(context, "j7_recommend_viewflipper", "layout"), null,
				false);
		
		// Type 1 always gets the header; types 2 and 3 get it only when not opened from a game;
		// any other type skips both the top-article request and the header.
		if (currentType == 1) {
			loadTopArticles(1);
			// 有话题头部时
				hasHeader = true;
				listView.addHeaderView(headerView);
		} else if (currentType == 2) {
			loadTopArticles(2);
			if (!isFromGame) {
				// 有话题头部时
				hasHeader = true;
				listView.addHeaderView(headerView);
			}
		} else if (currentType == 3) {
			loadTopArticles(3);
			if (!isFromGame) {
				// 有话题头部时
				hasHeader = true;
				listView.addHeaderView(headerView);
			}
		}
		
		articleLoader = new ArticleListLoader(this, currentType, appId);
		final ArticleListAdapter articleAdapter = new ArticleListAdapter(this, 
				listView, context,
		        ResourceUtil.getResourceId(this, "j7_loading", "layout"),
		        ResourceUtil.getResourceId(this, "j7_reloading", "layout"), articleLoader);
		listView.setSelector(ResourceUtil.getResourceId(this, "j7_articlelist_selector_background", "drawable"));
        listView.setAdapter(articleAdapter);
        listView.setOnScrollListener(articleAdapter);
		listView.setOnItemClickListener(new ArticleItemClickListener(this));
		
	}

	/**
	 * 获得热点推荐
	 * 
	 * @param type 文章类型
	 */
	private void loadTopArticles(int type) {
		// currentType is overwritten with the same value it already holds from initView.
		this.currentType = type;
		String urlStr = AppConfig.SERVER_URL;
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		requestParams.add(new BasicNameValuePair("method", "articleTopList"));
		requestParams.add(new BasicNameValuePair("type", type + ""));
		requestParams.add(new BasicNameValuePair("pageSize", "3"));
		requestParams.add(new BasicNameValuePair("pageNo", "1"));
		// With type 2 the URL becomes SERVER_URL +
		// "method=articleTopList&type=2&pageSize=3&pageNo=1&", including a trailing "&".
		if (requestParams.size() > 0) {
			for (NameValuePair param : requestParams) {
				urlStr += param.getName() + "=" + param.getValue() + "&";
			}
		}
		request = HttpTask.create(context, urlStr);
		// Caching lets repeated initView calls reuse the top-article response instead of sending a
		// new request each time.
		request.setUseCache(true);// 设置允许缓存
		request.setCacheTime(3600L);// 缓存时长
		request.start(new ArticleLoadCallback(
				this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass, so this activity does not
		// act on any key itself.
		switch (keyCode) {
		default:
			break;
		}
		return false;
	}

	@Override
	public void onRestart() {
		super.onRestart();
		initView();
	}

	@Override
	public void onResume() {
		super.onStart();
		// Rebuilds the content view, header, loader and adapter on every resume, so list position
		// and loaded pages start over.
		initView();
	}

}
