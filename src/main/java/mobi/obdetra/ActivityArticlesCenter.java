/*
 * Hosts three tabs (news, evaluation, strategy), each running ActivityArticlesList with typeId 1,
 * 2 or 3. Each tab's tag is its localized label string, so onTabChanged compares the tag against
 * those same strings to find the tab index. selectTab then gives that tab the selected background
 * and clears the other two. The screen opens on the strategy tab. When AppConfig.BIN_OUTPUT is 1,
 * pressing back once shows a toast and a later press closes the activity.
 */
package mobi.obdetra;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;

/**
 * 文章中心：新闻、评测、攻略三个标签页
 * 
 */
public class ActivityArticlesCenter extends TabActivity implements
		TabHost.OnTabChangeListener {
	private TabHost tabHost;
	private TabWidget tabWidget;
	private LayoutInflater inflater;
	/**
	 * Counts back presses and is never reset, so once the first toast has shown, every later back
	 * press finishes the activity.
	 */
	private int exitPressCount = 0;

	/**
	 * 选择tab
	 * 
	 * @param index
	 *            要选择的tab下标索引
	 */
	private void selectTab(int index) {
		// Works only with exactly three tab children at indices 0 to 2; any other index changes
		// nothing.
		switch (index) {
		case 0:
			tabWidget.getChildAt(0).setBackgroundDrawable(
					getResources().getDrawable(
							ResourceUtil.getResourceId(this, "j7_tab_bg_selected",
									"drawable")));
			tabWidget.getChildAt(1).setBackgroundDrawable(null);
			tabWidget.getChildAt(2).setBackgroundDrawable(null);
			break;
		case 1:
			tabWidget.getChildAt(1).setBackgroundDrawable(
					getResources().getDrawable(
							ResourceUtil.getResourceId(this, "j7_tab_bg_selected",
									"drawable")));
			tabWidget.getChildAt(0).setBackgroundDrawable(null);
			tabWidget.getChildAt(2).setBackgroundDrawable(null);
			break;
		case 2:
			tabWidget.getChildAt(2).setBackgroundDrawable(
					getResources().getDrawable(
							ResourceUtil.getResourceId(this, "j7_tab_bg_selected",
									"drawable")));
			tabWidget.getChildAt(1).setBackgroundDrawable(null);
			tabWidget.getChildAt(0).setBackgroundDrawable(null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "j7_ac_game_mall", "layout"));

		tabHost = this.getTabHost();
		// Passing the local activity manager is required because each tab's content is an Intent
		// that starts an activity inside this one.
		tabHost.setup(this.getLocalActivityManager()); // 装载tabHost
		tabWidget = tabHost.getTabWidget();
		inflater = LayoutInflater.from(this);

		// 新闻
		View newsIndicator = inflater.inflate(ResourceUtil.getResourceId(this, "j7_game_mall_tab_indicator",
				"layout"), null);
		TextView newsLabel = (TextView) newsIndicator.findViewById(ResourceUtil.getResourceId(
				this, "j7_tab_label", "id"));
		newsLabel.setText(this.getResources().getString(
				ResourceUtil.getResourceId(this, "j7_articles_news", "string")));

		// typeId tells ActivityArticlesList which article type to load and whether to show its
		// recommendation header.
		Intent newsIntent = new Intent(this, ActivityArticlesList.class);
		newsIntent.putExtra("typeId", 1);
		// The tag is the same localized string that onTabChanged compares against, so the labels
		// and the tags must stay in step.
		TabHost.TabSpec newsTabSpec = tabHost.newTabSpec(this.getResources().getString(
				ResourceUtil.getResourceId(this, "j7_articles_news", "string")));
		newsTabSpec.setIndicator(newsIndicator);
		newsTabSpec.setContent(newsIntent);
		tabHost.addTab(newsTabSpec);

		// 评测
		View evaluationIndicator = inflater.inflate(ResourceUtil.getResourceId(this, "j7_game_mall_tab_indicator",
				"layout"), null);
		TextView evaluationLabel = (TextView) evaluationIndicator.findViewById(ResourceUtil
				.getResourceId(this, "j7_tab_label", "id"));
		evaluationLabel.setText(this.getResources().getString(
				ResourceUtil.getResourceId(this, "j7_articles_evaluation", "string")));

		Intent evaluationIntent = new Intent(this, ActivityArticlesList.class);
		evaluationIntent.putExtra("typeId", 2);
		TabHost.TabSpec evaluationTabSpec = tabHost.newTabSpec(this.getResources().getString(
				ResourceUtil.getResourceId(this, "j7_articles_evaluation", "string")));
		evaluationTabSpec.setIndicator(evaluationIndicator);
		evaluationTabSpec.setContent(evaluationIntent);
		tabHost.addTab(evaluationTabSpec);

		// 攻略
		View strategyIndicator = inflater.inflate(ResourceUtil.getResourceId(this, "j7_game_mall_tab_indicator",
				"layout"), null);
		TextView strategyLabel = (TextView) strategyIndicator.findViewById(ResourceUtil
				.getResourceId(this, "j7_tab_label", "id"));
		strategyLabel.setText(this.getResources().getString(
				ResourceUtil.getResourceId(this, "j7_articles_strategy", "string")));
		Intent strategyIntent = new Intent(this, ActivityArticlesList.class);
		strategyIntent.putExtra("typeId", 3);
		TabHost.TabSpec strategyTabSpec = tabHost.newTabSpec(this.getResources().getString(
				ResourceUtil.getResourceId(this, "j7_articles_strategy", "string")));
		strategyTabSpec.setIndicator(strategyIndicator);
		strategyTabSpec.setContent(strategyIntent);
		tabHost.addTab(strategyTabSpec);

		// The listener is set before switching to tab 2, and selectTab(2) is called directly so
		// the highlight is correct even if no change event is delivered.
		tabHost.setOnTabChangedListener(this);
		this.selectTab(2);
		tabHost.setCurrentTab(2);
	}

	@Override
	public void onTabChanged(String tabId) {
		// Matching ignores case; if two label strings were equal, the earlier branch would win.
		if (tabId.equalsIgnoreCase(this.getResources().getString(
				ResourceUtil.getResourceId(this, "j7_articles_news", "string")))) {
			this.selectTab(0);
		} else if (tabId
				.equalsIgnoreCase(this.getResources().getString(
						ResourceUtil.getResourceId(this, "j7_articles_evaluation",
								"string")))) {
			this.selectTab(1);
		} else if (tabId.equalsIgnoreCase(this.getResources().getString(
				ResourceUtil.getResourceId(this, "j7_articles_strategy", "string")))) {
			this.selectTab(2);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The two-press exit applies only to the first back event of a press, since auto-repeat
		// events with a non-zero repeat count fall through.
		if (AppConfig.BIN_OUTPUT == 1) {
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& event.getRepeatCount() == 0) {
				if (exitPressCount == 0) {
					Toast.makeText(
							this.getApplicationContext(),
							this.getResources().getString(
									ResourceUtil.getResourceId(this, "j7_exit_alert",
											"string")), Toast.LENGTH_SHORT)
							.show();
				} else {
					finish();
				}
				exitPressCount++;
				return true;
			}
		}
		// Every other key, and back when BIN_OUTPUT is not 1, gets the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
