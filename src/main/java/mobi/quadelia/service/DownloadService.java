/*
 * Starts, pauses, resumes and stops game APK downloads according to the status extra of each start
 * intent, then broadcasts to DownloadReceiver so the notification follows. Running tasks live in
 * the static listTask as one-entry maps from app id to DownloadTask, which every status branch
 * searches by app id. Stored DownloadInfo supplies the total size for space checks and
 * percentages. The newDownloadNum preference counts downloads started here.
 */
package mobi.quadelia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.download.DownloadInfo;
import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;

public class DownloadService extends Service {
    private final IBinder binder = new DownloadBinder(this);
    /**
     * Each entry is a Map holding a single app id to DownloadTask pair; status 5 removes the entry
     * it finds.
     */
    public static List listTask = new ArrayList();
    private Context context;
    DownloadManager appDao;
    
	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.context = DownloadService.this;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if (intent != null) {
			appDao = DownloadManager.getInstance(DownloadService.this);
			DownloadRequest req = new DownloadRequest(DownloadService.this);
			req.apkUrl = intent.getStringExtra("apkUrl");
			req.name = intent.getStringExtra("name");
			req.apkName = intent.getStringExtra("apkName");
			req.appId = intent.getIntExtra("appId", -1);
			req.readLen = intent.getIntExtra("readLen", 0); 
			// The current length starts at the bytes already read, so the percentages below come
			// from the intent's readLen.
			req.curLen = req.readLen;
			req.status = intent.getIntExtra("status", 1);
			req.hideProgress = intent.getBooleanExtra("hideProgress", false);
			DownloadInfo dlInfo = appDao.getDownloadInfo(req.appId);
			// The stored total size is used only when the request has no positive total.
			if (req.totalLen <= 0 && dlInfo != null) {
				req.totalLen = dlInfo.totalSize;
			}
			// Except for app id 1, the app and user ids are appended with a leading "&", so they
			// join any query string apkUrl already has.
			if (req.appId != 1) {
				AccountManager2 accountManager = AccountManager2.getInstance(getApplicationContext());
				req.apkUrl = req.apkUrl + "&appId=" + req.appId + "&userId="
						+ accountManager.getUserId();
			}

			//请求的状态为下载状态,并且SD卡存在，则判断是否有足够的空间
			if (req.status == 1) {
				if (dlInfo != null) {
					// -1 marks a missing SD card, and since a non-negative total size is always at
					// least -1, the download is then refused with the no-SD-card message. With a
					// card, a total of 50 MB against 40 MB free gives the low-memory message.
					long availableBytes = -1L;
					boolean sdCardExist = Environment.getExternalStorageState()
							.equals(Environment.MEDIA_MOUNTED);
					if (sdCardExist) {
						File sdcardDir = Environment.getExternalStorageDirectory();
						StatFs sf = new StatFs(sdcardDir.getPath());
						long blockSize = sf.getBlockSize();
						long availCount = sf.getAvailableBlocks();
						availableBytes = availCount * blockSize; // 当期那可用空间,单位:Byte
					}
					if (dlInfo.totalSize >= availableBytes) {
						// A refused download also loses its stored record.
						appDao.deleteDownload(req.appId);
						if (availableBytes == -1) {
							Toast.makeText(
									DownloadService.this,
									getResources().getString(
											ResourceUtil.getResourceId(context,
													"j7_no_sdcard", "string")),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(
									DownloadService.this,
									getResources().getString(
											ResourceUtil.getResourceId(context,
													"j7_lack_of_memory",
													"string")),
									Toast.LENGTH_LONG).show();
						}

						return;
					}
				}
				boolean taskExists = false;
				for (int i = 0; i < listTask.size(); i++) {
					DownloadTask downloadTask = (DownloadTask) ((Map) DownloadService.listTask.get(i))
							.get(new Integer(req.appId));
					if (downloadTask != null) {
						taskExists = true;
						break;
					}
				}

				File file = new File(AppConfig.MEMORY + "games");
				if (!file.exists()) {
					file.mkdirs();
				}

				// Only a newly created task raises newDownloadNum; the start broadcast below is
				// sent even when a task for this app already runs.
				if (!taskExists) {
					DownloadTask task = new DownloadTask(DownloadService.this);
					Map map = new Hashtable();
					map.put(new Integer(req.appId), task);
					listTask.add(map);
					task.execute(new DownloadRequest[] { req });
					SharedPreferences spSharedPreferences = getSharedPreferences(
							"egame_preference", MODE_PRIVATE);
					int newDownloadNum = spSharedPreferences.getInt(
							"newDownloadNum", 0);
					spSharedPreferences.edit()
							.putInt("newDownloadNum", newDownloadNum + 1)
							.commit();
				}

				Intent i = new Intent();
				i.setClass(getBaseContext(),
						DownloadReceiver.class);
				i.putExtra("progress", 0);
				i.putExtra("id", req.appId);
				i.putExtra("name", req.name);
				i.putExtra("hideProgress",req.hideProgress);
				sendBroadcast(i);
			} else if (req.status == 3) {
				for (int i = 0; i < listTask.size(); i++) {
					DownloadTask downloadTask = (DownloadTask) ((Map) DownloadService.listTask
							.get(i)).get(new Integer(req.appId));

					if (downloadTask != null) {
						downloadTask.pause();
					}
				}
				
				// For example, readLen 2,500,000 of 10,000,000 gives 25, shown as the paused
				// percentage. When totalLen is 0 the float division gives Infinity or NaN, which
				// the int cast turns into Integer.MAX_VALUE or 0.
				int p = (int) (req.curLen * 100.0f / req.totalLen);
				ResourceUtil.log("e", "download","1cur:"+req.curLen+" total:"+req.totalLen+" p:"+p+"%");
				Intent i = new Intent();
				i.setClass(getBaseContext(),
						DownloadReceiver.class);
				i.putExtra("progress", -1);
				i.putExtra("id", req.appId);
				i.putExtra("name", req.name);
				i.putExtra("msg", p + "%");
				i.putExtra("hideProgress",req.hideProgress);
				sendBroadcast(i);
			} else if (req.status == 4) {
				
				DownloadTask downloadTask = null;
				boolean taskExists = false;
				for (int i = 0; i < listTask.size(); i++) {
					downloadTask = (DownloadTask) ((Map) DownloadService.listTask
							.get(i)).get(new Integer(req.appId));

					if (downloadTask != null) {
						taskExists = true;
						break;
					}
				}
				// Resuming skips the space check and the counter; it reuses the running task or
				// starts a new one with this request.
				if (!taskExists) {
					DownloadTask task = new DownloadTask(DownloadService.this);
					Map map = new Hashtable();
					map.put(new Integer(req.appId), task);
					listTask.add(map);
					task.execute(new DownloadRequest[] { req });
				} else {
					downloadTask.resume();
				}
				ResourceUtil.log("e", "download","2cur:"+req.curLen+" total:"+req.totalLen+" p:"+(int) (req.curLen * 100.0f / req.totalLen)+"%");
				Intent i = new Intent();
				i.setClass(getBaseContext(),
						DownloadReceiver.class);
				i.putExtra("progress",
						(int) (req.curLen * 100.0f / req.totalLen));
				i.putExtra("id", req.appId);
				i.putExtra("name", req.name);
				i.putExtra("hideProgress",req.hideProgress);
				sendBroadcast(i);
			} else if (req.status == 5) {
				// 停止该游戏的下载
				for (int i = 0; i < listTask.size(); i++) {
					DownloadTask downloadTask = (DownloadTask) ((Map) DownloadService.listTask
							.get(i)).get(new Integer(req.appId));

					if (downloadTask != null) {
						// The task is cancelled without interrupting it, its onCancelled is called
						// directly and its map entry is removed; only the first match is handled.
						downloadTask.cancel(false);
						downloadTask.onCancelled();
						listTask.remove(i);
						break;
					}

				}
				// The partial APK is deleted, and progress -2 makes DownloadReceiver clear the
				// notification.
				File file = new File(req.apkName);
				if (file.exists()) {
					file.delete();
				}
				Intent i = new Intent();
				i.setClass(getBaseContext(), DownloadReceiver.class);
				i.putExtra("progress", -2);
				i.putExtra("id", req.appId);
				i.putExtra("name", req.name);
				i.putExtra("hideProgress",req.hideProgress);
				sendBroadcast(i);
			}
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
