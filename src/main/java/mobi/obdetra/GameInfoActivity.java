/*
 * Builds a four-tab details screen for the game id taken from the intent: introduction, comments
 * and two article lists. Each tab is an Intent to its own activity carrying that id, and addTab
 * gives each one an inflated indicator with its label. onClick tells the buttons apart by view id.
 * The more button opens the recommended games and is shown only when showMore is true.
 */
package mobi.obdetra;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.MarqueeTextView;

/**
 * 游戏详情：简介、评论、评测、攻略四个标签页。Extras: id (游戏id), name, showMore (shows the
 * "more games" button that opens the recommended games).
 */
public class GameInfoActivity extends TabActivity implements View.OnClickListener {
	private TabHost tabHost;
	private int gameId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "j7_ac_game_info", "layout"));
		gameId = getIntent().getIntExtra("id", 0);

		MarqueeTextView titleView = (MarqueeTextView) findViewById(ResourceUtil.getResourceId(this, "j7_catalog_name", "id"));
		titleView.setText(getIntent().getCharSequenceExtra("name"));
		((Button) findViewById(ResourceUtil.getResourceId(this, "j7_btn_back", "id"))).setOnClickListener(this);
		Button moreButton = (Button) findViewById(ResourceUtil.getResourceId(this, "j7_btn_more", "id"));
		moreButton.setOnClickListener(this);
		// The button is only ever made visible here. Without showMore it keeps the visibility set
		// in the layout.
		if (getIntent().getBooleanExtra("showMore", false)) {
			moreButton.setVisibility(View.VISIBLE);
		}

		tabHost = getTabHost();
		tabHost.setup(getLocalActivityManager());

		Intent introduce = new Intent(this, GameIntroduceActivity.class);
		introduce.putExtra("id", gameId);
		addTab("j7_game_introduce", introduce);

		// 游戏评论：any type other than 1
		Intent comments = new Intent(this, ActivityCommentsList.class);
		// Type 2 marks game comments, because GameCommentActivity treats 1 as an article.
		comments.putExtra("type", 2);
		comments.putExtra("id", gameId);
		addTab("j7_game_comments", comments);

		// typeId 2 gives the evaluation tab and 3 the strategy tab, both filtered to this game by
		// appId.
		addTab("j7_articles_evaluation", articles(2));
		addTab("j7_articles_strategy", articles(3));
		// Tab 0, the introduction, is shown first.
		tabHost.setCurrentTab(0);
	}

	/** This game's articles of typeId. */
	private Intent articles(int typeId) {
		Intent intent = new Intent(this, ActivityArticlesList.class);
		intent.putExtra("typeId", typeId);
		intent.putExtra("appId", gameId);
		intent.putExtra("isFromGame", true);
		return intent;
	}

	private void addTab(String label, Intent content) {
		View indicator = getLayoutInflater().inflate(
				ResourceUtil.getResourceId(this, "j7_game_mall_tab_indicator", "layout"), null);
		((TextView) indicator.findViewById(ResourceUtil.getResourceId(this, "j7_tab_label", "id")))
				.setText(ResourceUtil.getResourceId(this, label, "string"));
		// The resource name is also the tab tag, so each label must be unique among the tabs.
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(indicator).setContent(content));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ResourceUtil.getResourceId(this, "j7_btn_back", "id")) {
			finish();
		} else {
			startActivity(new Intent(this, ActivityRecommendsList.class));
		}
	}
}
