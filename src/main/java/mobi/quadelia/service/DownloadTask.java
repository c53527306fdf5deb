/*
 * Downloads an apk on an AsyncTask. doInBackground streams it into the file while recording
 * progress in DownloadManager. onProgressUpdate and onPostExecute turn that into broadcasts on the
 * main thread, and onPostExecute also removes the task from DownloadService.listTask. pause and
 * resume park and wake the loop through this object's monitor, and a cancel wakes it so the thread
 * can end.
 */
package mobi.quadelia.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import mobi.quadelia.download.DownloadManager;

/**
 * 下载一个apk到 req.apkName，进度通过 DownloadReceiver 广播（1-99, 完成 100, 失败 -3），
 * 完成后记录状态为 1（已下载）并打开安装界面，失败后记录回到 0（无下载）。
 */
public class DownloadTask extends AsyncTask<DownloadRequest, Integer, Boolean> {
	private final DownloadService service;
	private DownloadRequest req;
	private boolean paused;
	private InputStream in;
	private OutputStream out;

	DownloadTask(DownloadService service) {
		this.service = service;
	}

	/** 打开系统的安装界面 */
	public static void install(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the context is the service, not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	synchronized void pause() {
		paused = true;
	}

	synchronized void resume() {
		paused = false;
		notifyAll();
	}

	@Override
	protected Boolean doInBackground(DownloadRequest... params) {
		req = params[0];
		DownloadManager dm = DownloadManager.getInstance(service);
		try {
			// A curLen above 0 means resuming, so Range asks only for the bytes after those
			// already in the file.
			HttpURLConnection conn = (HttpURLConnection) new URL(req.apkUrl).openConnection();
			if (req.curLen > 0) {
				conn.setRequestProperty("Range", "bytes=" + req.curLen + "-");
			}
			in = conn.getInputStream();
			// 服务器不支持断点续传时从头下载
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				req.curLen = 0;
			}
			if (conn.getContentLength() > 0) {
				// Resuming at 400,000 bytes with a Content-Length of 600,000 gives totalLen
				// 1,000,000; with no length known, totalLen keeps its earlier value.
				req.totalLen = req.curLen + conn.getContentLength();
			}
			File file = new File(req.apkName);
			file.getParentFile().mkdirs();
			// Appends only when resuming; otherwise any existing file is overwritten.
			out = new FileOutputStream(file, req.curLen > 0);
			byte[] buf = new byte[1024];
			int len;
			int last = 0;
			while (!isCancelled() && (len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
				req.curLen += len;
				// The long product avoids int overflow on files over about 21 MB; 500,000 of
				// 1,000,000 gives 50.
				int p = req.totalLen > 0 ? (int) (req.curLen * 100L / req.totalLen) : 0;
				// Only a rising value below 100 is sent, so each percent is written and broadcast
				// at most once and 100 is left to onPostExecute.
				if (p > last && p < 100) {
					last = p;
					dm.updateProgress(req.appId, req.curLen, req.totalLen);
					publishProgress(p);
				}
				synchronized (this) {
					// Waits under the lock that resume notifies, until resume or a cancel.
					while (paused && !isCancelled()) {
						wait();
					}
				}
			}
			close();
			dm.updateProgress(req.appId, req.curLen, req.totalLen);
			return !isCancelled();
		} catch (Exception e) {
			close();
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		send(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean done) {
		// Runs on the main thread, and the task leaves listTask whatever the outcome.
		remove();
		if (done) {
			DownloadManager.getInstance(service).updateStatus(req.appId, 1);
			send(100);
			install(service, req.apkName);
		} else {
			// 失败后可以重新下载
			DownloadManager.getInstance(service).deleteDownload(req.appId);
			send(-3);
		}
	}

	@Override
	protected void onCancelled() {
		close();
		// AsyncTask runs onCancelled instead of onPostExecute, so no status change or broadcast
		// follows a cancel. resume wakes a loop parked in wait so it sees the cancel and ends.
		resume();
	}

	private void close() {
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		} catch (Exception e) {
		}
	}

	/** 下载结束后从 DownloadService.listTask 中去掉 */
	private void remove() {
		for (int i = 0; i < DownloadService.listTask.size(); i++) {
			// Each listTask entry is a Map; the one holding this task among its values is removed.
			if (((Map) DownloadService.listTask.get(i)).containsValue(this)) {
				DownloadService.listTask.remove(i);
				return;
			}
		}
	}

	private void send(int progress) {
		Intent i = new Intent();
		i.setClass(service.getBaseContext(), DownloadReceiver.class);
		i.putExtra("progress", progress);
		i.putExtra("id", req.appId);
		i.putExtra("name", req.name);
		i.putExtra("hideProgress", req.hideProgress);
		service.sendBroadcast(i);
	}
}
