/*
 * Shows download records in a two-group expandable list. Both groups are rebuilt from
 * DownloadManager on resume and whenever a download reaches 100. groups holds the status queried
 * for each group, and downloadLists holds the DownloadInfo rows for that group at the same index,
 * which the adapter shows as children. A progress value below 100 changes only the bar and text of
 * the matching row in the downloading group, found by view tags built from the download's name.
 */
package mobi.obdetra;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.quadelia.download.DownloadInfo;
import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.image.ImageLoader;
import mobi.quadelia.service.DownloadProgressListener;
import mobi.quadelia.service.DownloadReceiver;
import mobi.quadelia.util.ResourceUtil;

/**
 * 下载列表：第 0 组为已下载（状态 1），第 1 组为下载中（状态 2），下载进度由 DownloadReceiver 通知。
 */
public class ActivityDownloadList extends Activity implements DownloadProgressListener {
	ImageLoader imageLoader = new ImageLoader();
	int selectedAppId;
	/** 每组一个 DownloadInfo 列表，也是适配器的 children */
	ArrayList downloadLists = new ArrayList();
	/** 每组的记录状态 */
	private ArrayList groups = new ArrayList();
	private ExpandableListView listView;
	private DownloadListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "j7_ac_download_list", "layout"));
		listView = (ExpandableListView) findViewById(ResourceUtil.getResourceId(this, "j7_list", "id"));
		// The add order fixes the group index: status 1 goes to index 0 and status 2 to index 1,
		// which onProgress relies on.
		groups.add(1);
		groups.add(2);
		adapter = new DownloadListAdapter(this, listView, this, groups, downloadLists);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new DownloadChildClickListener(this));
		listView.setOnItemLongClickListener(new DownloadLongClickListener(this));
		// Registered here and removed in onDestroy, so progress callbacks stop once the activity
		// is gone.
		DownloadReceiver.addListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

	@Override
	protected void onDestroy() {
		DownloadReceiver.removeListener(this);
		super.onDestroy();
	}

	void refreshList() {
		DownloadManager dm = DownloadManager.getInstance(this);
		// Cleared and then refilled in the order of groups, so index i of downloadLists always
		// matches groups at i.
		downloadLists.clear();
		for (int i = 0; i < groups.size(); i++) {
			ArrayList list = new ArrayList();
			Cursor c = dm.queryByStatus((Integer) groups.get(i));
			while (c.moveToNext()) {
				list.add(dm.getInfo(c.getInt(c.getColumnIndex("appId"))));
			}
			c.close();
			downloadLists.add(list);
		}
		adapter.notifyDataSetChanged();
		for (int i = 0; i < groups.size(); i++) {
			// Every group is expanded again after a refresh so its rows stay in view.
			listView.expandGroup(i);
		}
	}

	@Override
	public void onProgress(int id, int progress) {
		// 下载完成后移到已下载组
		if (progress == 100) {
			refreshList();
			return;
		}
		// Index 1 is the downloading group. Rows are matched through their tags: info.name for the
		// bar and info.name + "text" for the label.
		for (Object o : (ArrayList) downloadLists.get(1)) {
			DownloadInfo info = (DownloadInfo) o;
			if (info.appId == id) {
				ProgressBar bar = (ProgressBar) listView.findViewWithTag(info.name);
				TextView text = (TextView) listView.findViewWithTag(info.name + "text");
				if (bar != null && text != null) {
					bar.setProgress(progress);
					text.setText(progress + "%");
				}
			}
		}
	}
}
