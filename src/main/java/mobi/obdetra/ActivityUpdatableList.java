/*
 * Lists the downloads with status 4, and on create asks the server which installed (status 3)
 * games have newer versions. checkUpdate builds an appId:version list from the installed packages
 * and sends it. textLoaded receives the reply because this activity is the TextLoadListener. It
 * marks each returned game as status 4 with its new version, apk URL and size, then requeries the
 * list. onStateChanged is the same requery hook that the row download buttons use.
 */
package mobi.obdetra;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;

import mobi.quadelia.download.DownloadInfo;
import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.image.ImageLoader;
import mobi.quadelia.loader.TextLoadListener;
import mobi.quadelia.net.HttpTask;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;

/**
 * 可更新的游戏（状态 4）。打开时把已安装游戏的版本发给服务器（appUpdateCheck），有新版本的游戏记为可更新。
 */
public class ActivityUpdatableList extends Activity implements TextLoadListener {
	ImageLoader imageLoader = new ImageLoader();
	private UpdatableListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "j7_ac_updatable_list", "layout"));
		ListView listView = (ListView) findViewById(ResourceUtil.getResourceId(this, "j7_list", "id"));
		adapter = new UpdatableListAdapter(this, listView, this, DownloadManager.getInstance(this).queryByStatus(4));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UpdatableItemClickListener(this));
		findViewById(ResourceUtil.getResourceId(this, "j7_btn_update_all", "id")).setOnClickListener(new BatchDownloadClickListener(this));
		checkUpdate();
	}

	/** 行上的下载按钮改变了状态 */
	void onStateChanged(boolean changed) {
		if (changed) {
			adapter.changeCursor(DownloadManager.getInstance(this).queryByStatus(4));
		}
	}

	/** apps=appId:已安装版本,... */
	private void checkUpdate() {
		DownloadManager dm = DownloadManager.getInstance(this);
		StringBuilder apps = new StringBuilder();
		Cursor c = dm.queryByStatus(3);
		while (c.moveToNext()) {
			int appId = c.getInt(c.getColumnIndex("appId"));
			// Records whose package is no longer installed give null and are left out of the list.
			PackageInfo installed = dm.getInstalledApp(appId);
			if (installed != null) {
				// Commas go only between entries. For example, app 12 at version 1.0 and app 15 at
				// 2.3 give "12:1.0,15:2.3".
				apps.append(apps.length() > 0 ? "," : "").append(appId).append(':').append(installed.versionName);
			}
		}
		c.close();
		// When nothing installed qualifies, no request is sent, so textLoaded never runs.
		if (apps.length() > 0) {
			HttpTask task = HttpTask.create(this, AppConfig.SERVER_URL + "method=appUpdateCheck&apps=" + apps);
			task.setShowProgress(false);
			task.start(this);
		}
	}

	/** {"result":1,"data":[{"id":..,"version":..,"app":..,"size":..}]} */
	@Override
	public void textLoaded(String text) {
		try {
			DownloadManager dm = DownloadManager.getInstance(this);
			JSONArray list = new JSONObject(text).getJSONArray("data");
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				// The record already stored for each returned id is updated in place and saved
				// with status 4.
				DownloadInfo info = dm.getInfo(o.getInt("id"));
				info.version = o.getString("version");
				info.apkUrl = AppConfig.APP_URL + o.getString("app");
				info.size = o.getInt("size");
				info.status = 4;
				dm.save(info);
			}
			// An empty data array leaves the current cursor in place.
			onStateChanged(list.length() > 0);
		} catch (Exception e) {
			// Any parse or record failure is only logged. Records saved before the failure stay
			// saved.
			ResourceUtil.log("e", "ActivityUpdatableList", "update check: " + e);
		}
	}
}
