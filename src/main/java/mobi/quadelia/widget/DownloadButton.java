/*
 * Every bind and click reads the stored DownloadManager record for the bound appId, so the label
 * and the action follow the stored status, not the DownloadInfo passed in. A click either acts
 * locally (install, open) or sends an intent to DownloadService and rebinds at once. While the
 * button is attached, an observer rebinds it when this appId's record changes.
 */
package mobi.quadelia.widget;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import mobi.quadelia.download.DownloadInfo;
import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.service.DownloadService;
import mobi.quadelia.service.DownloadTask;
import mobi.quadelia.util.ResourceUtil;

/**
 * 游戏的下载按钮，按下载记录的状态显示并操作：下载/更新 → 暂停/继续 → 安装 → 打开。
 * 开始或暂停、继续下载时通知 resultListener（开始为 true）。记录改变时（下载服务的回答）重新显示。
 */
public class DownloadButton extends Button implements View.OnClickListener {
	private DownloadInfo info;
	private BooleanResultListener resultListener;
	/**
	 * Posts to the main looper, so bind, which sets text, runs on the UI thread.
	 */
	private final ContentObserver recordObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			// Changes to other apps' rows under DownloadManager.URI are ignored by comparing the
			// last path segment with appId.
			if (info != null && uri.getLastPathSegment().equals(String.valueOf(info.appId))) {
				bind(info);
			}
		}
	};

	public DownloadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/** 绑定一个游戏，按它保存的状态显示 */
	public void bind(DownloadInfo info) {
		this.info = info;
		DownloadInfo stored = DownloadManager.getInstance(getContext()).getInfo(info.appId);
		boolean paused = stored != null && stored.paused;
		// Indexed by status: 0 start, 1 install, 2 pause or continue, 3 open, 4 update. With no
		// stored record the button shows start.
		String[] labels = { "j7_download_start", "j7_download_install", paused ? "j7_download_continue" : "j7_download_pause",
				"j7_download_open", "j7_download_update" };
		int status = stored == null ? 0 : stored.status;
		setText(ResourceUtil.getResourceId(getContext(), labels[status], "string"));
	}

	public void bindCompleted(DownloadInfo info) {
		bind(info);
	}

	public void bindDownloading(DownloadInfo info) {
		bind(info);
	}

	public void setDownloadInfo(DownloadInfo info) {
		bind(info);
	}

	public void setResultListener(BooleanResultListener listener) {
		this.resultListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getContext().getContentResolver().registerContentObserver(DownloadManager.URI, true, recordObserver);
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().getContentResolver().unregisterContentObserver(recordObserver);
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		DownloadManager dm = DownloadManager.getInstance(getContext());
		// bind must have run before any click, because info is read here.
		DownloadInfo stored = dm.getInfo(info.appId);
		int status = stored == null ? 0 : stored.status;
		if (status == 1) {
			DownloadTask.install(getContext(), stored.apkName);
			return;
		}
		if (status == 3) {
			ResourceUtil.startApp(getContext(), stored.packageName);
			return;
		}
		Intent intent = new Intent(getContext(), DownloadService.class);
		if (status == 2) {
			// 3 暂停, 4 继续（从已下载的位置）
			intent.putExtra("status", stored.paused ? 4 : 3);
			intent.putExtra("readLen", (int) dm.getDownloadedSize(info.appId));
			// The stored flag is flipped before the service starts, so the bind below already
			// shows the new label.
			dm.setPaused(info.appId, !stored.paused);
		} else {
			// Status 0 or 4: the record is saved only when none exists, so an update keeps its
			// stored row.
			if (stored == null) {
				dm.save(info);
			}
			dm.insertDownload(info.appId);
		}
		intent.putExtra("apkUrl", info.apkUrl);
		intent.putExtra("appId", info.appId);
		intent.putExtra("name", info.name);
		intent.putExtra("apkName", info.apkName);
		getContext().startService(intent);
		bind(info);
		if (resultListener != null) {
			// Reports true for start or update, and false for pause or continue.
			resultListener.onBooleanResult(status != 2);
		}
	}
}
