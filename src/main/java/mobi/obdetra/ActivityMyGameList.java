/*
 * Lists the downloads with status 3 through InstalledGameAdapter. The row actions call back into
 * shareGame and commentGame. expanded, expandedPosition and expandedLayout track the row whose
 * action panel is open, and expandedPosition -1 means no row is open. The comment listeners set
 * expanded back to false after opening the comment screen.
 */
package mobi.obdetra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import mobi.quadelia.download.DownloadInfo;
import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.image.ImageLoader;
import mobi.quadelia.util.ResourceUtil;

/**
 * 已安装的游戏（下载记录中状态为 3 的），点一行展开操作：打开、详情、分享、评论、卸载。
 */
public class ActivityMyGameList extends Activity {
	ImageLoader imageLoader = new ImageLoader();
	ListView listView;
	int selectedAppId;
	boolean expanded;
	int expandedPosition = -1;
	LinearLayout expandedLayout;
	int screenHeight;
	int visibleItemCount;
	private InstalledGameAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "j7_ac_my_game_list", "layout"));
		screenHeight = ResourceUtil.getScreenHeight(this);
		listView = (ListView) findViewById(ResourceUtil.getResourceId(this, "j7_list", "id"));
		// The adapter starts with no cursor. onResume supplies one, and Android always runs
		// onResume after onCreate.
		adapter = new InstalledGameAdapter(this, listView, this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MyGameItemClickListener(this));
		listView.setOnItemLongClickListener(new MyGameLongClickListener(this));
		listView.setOnScrollListener(new MyGameScrollListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 安装、卸载后回到这里时重新查询
		adapter.changeCursor(DownloadManager.getInstance(this).queryByStatus(3));
	}

	/** 分享游戏 */
	void shareGame(int appId) {
		DownloadInfo info = DownloadManager.getInstance(this).getInfo(appId);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The shared text is the game's name and its share link, separated by a space.
		intent.putExtra(Intent.EXTRA_TEXT, info.name + " " + info.shareUrl);
		startActivity(Intent.createChooser(intent, getResources().getString(ResourceUtil.getResourceId(this, "j7_share_title", "string"))));
	}

	/** 评论游戏 */
	void commentGame(int appId) {
		Intent intent = new Intent(this, GameCommentActivity.class);
		// Only id and name are passed, so GameCommentActivity reads type as 0.
		intent.putExtra("id", appId);
		intent.putExtra("name", DownloadManager.getInstance(this).getInfo(appId).name);
		startActivity(intent);
	}
}
