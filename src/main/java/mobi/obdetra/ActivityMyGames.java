/*
 * Hosts three game lists as tabs. Each tab is an Intent to its own activity, labelled with a
 * string looked up by resource name.
 */
package mobi.obdetra;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import mobi.quadelia.util.ResourceUtil;

/**
 * 我的游戏：已安装、下载、可更新三个标签页
 */
public class ActivityMyGames extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "j7_ac_my_games", "layout"));
		findViewById(ResourceUtil.getResourceId(this, "j7_btn_back", "id")).setOnClickListener(new FinishClickListener(this));

		// TabActivity has already set up its TabHost with the local activity manager
		TabHost tabHost = getTabHost();
		// Tabs appear in the order they are added, so the installed list comes first and is the
		// tab shown on entry.
		addTab(tabHost, "j7_my_games_installed", ActivityMyGameList.class);
		addTab(tabHost, "j7_my_games_download", ActivityDownloadList.class);
		addTab(tabHost, "j7_my_games_updatable", ActivityUpdatableList.class);
	}

	private void addTab(TabHost tabHost, String label, Class<?> screen) {
		String text = getResources().getString(ResourceUtil.getResourceId(this, label, "string"));
		// The label's resource name doubles as the tab tag, while the indicator shows the resolved
		// string.
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(text).setContent(new Intent(this, screen)));
	}
}
