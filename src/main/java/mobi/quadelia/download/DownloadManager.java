/*
 * Keeps one row per game in an SQLite table: save writes a whole record, getInfo reads it back,
 * and the update helpers change single columns. Every change made through update notifies
 * observers of URI plus the appId, so lists can refresh; save and delete send no notification.
 * appId is also the primary key _id, so a game never has two rows.
 */
package mobi.quadelia.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 下载记录：SQLite 表 downloads，每个游戏一行，appId 为键（也作 _id 给 CursorAdapter）。
 */
public class DownloadManager extends SQLiteOpenHelper {
	private static final String TABLE = "downloads";
	/** 记录改变时通知的地址，加上 appId 为一个游戏的记录 */
	public static final Uri URI = Uri.parse("content://mobi.quadelia.download/downloads");
	private static DownloadManager instance;
	private final Context context;

	private DownloadManager(Context context) {
		super(context, "j7_download.db", null, 1);
		this.context = context;
	}

	public static synchronized DownloadManager getInstance(Context ctx) {
		// A new helper is built only when the application context differs from the held one; all
		// callers within one application share the instance.
		if (instance == null || instance.context != ctx.getApplicationContext()) {
			instance = new DownloadManager(ctx.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// downloaded and paused are not written by save; only the update helpers set them.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, appId INTEGER, name TEXT, apkUrl TEXT,"
				+ " apkName TEXT, iconUrl TEXT, _package TEXT, version TEXT, shareUrl TEXT, size INTEGER,"
				+ " grade INTEGER, status INTEGER, totalSize INTEGER, downloaded INTEGER, paused INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 保存（新增或覆盖）一个游戏的记录 */
	public void save(DownloadInfo info) {
		ContentValues v = new ContentValues();
		v.put("_id", info.appId);
		v.put("appId", info.appId);
		v.put("name", info.name);
		v.put("apkUrl", info.apkUrl);
		v.put("apkName", info.apkName);
		v.put("iconUrl", info.iconUrl);
		v.put("_package", info.packageName);
		v.put("version", info.version);
		v.put("shareUrl", info.shareUrl);
		v.put("size", info.size);
		v.put("grade", info.grade);
		v.put("status", info.status);
		v.put("totalSize", info.totalSize);
		// REPLACE deletes the old row and inserts this one, so downloaded and paused, which are
		// not put here, are empty after a save until an update helper sets them again.
		getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 保存的记录，没有则为 null */
	public DownloadInfo getInfo(int appId) {
		Cursor c = getReadableDatabase().query(TABLE, null, "appId=?", new String[] { String.valueOf(appId) }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			DownloadInfo info = new DownloadInfo();
			info.appId = c.getInt(c.getColumnIndex("appId"));
			info.name = c.getString(c.getColumnIndex("name"));
			info.apkUrl = c.getString(c.getColumnIndex("apkUrl"));
			info.apkName = c.getString(c.getColumnIndex("apkName"));
			info.iconUrl = c.getString(c.getColumnIndex("iconUrl"));
			info.packageName = c.getString(c.getColumnIndex("_package"));
			info.version = c.getString(c.getColumnIndex("version"));
			info.shareUrl = c.getString(c.getColumnIndex("shareUrl"));
			info.size = c.getInt(c.getColumnIndex("size"));
			info.grade = c.getInt(c.getColumnIndex("grade"));
			info.status = c.getInt(c.getColumnIndex("status"));
			info.totalSize = c.getInt(c.getColumnIndex("totalSize"));
			info.paused = c.getInt(c.getColumnIndex("paused")) == 1;
			return info;
		} finally {
			c.close();
		}
	}

	public DownloadInfo getTaskInfo(int appId) {
		return getInfo(appId);
	}

	public DownloadInfo getDownloadInfo(int appId) {
		return getInfo(appId);
	}

	/** 已安装的包（包名、版本），未安装则为 null */
	public PackageInfo getInstalledApp(int appId) {
		try {
			// An appId with no record also ends in the catch, since getInfo's null has no
			// packageName, so the result is null as well.
			return context.getPackageManager().getPackageInfo(getInfo(appId).packageName, 0);
		} catch (Exception e) {
			return null;
		}
	}

	/** 某状态的全部记录，列：_id, appId, name, size, version, _package, iconUrl ... */
	public Cursor queryByStatus(int status) {
		// Ordered by _id, which equals appId.
		return getReadableDatabase().query(TABLE, null, "status=?", new String[] { String.valueOf(status) }, null, null, "_id");
	}

	public int getAppIdByPackageName(String packageName) {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "appId" }, "_package=?", new String[] { packageName }, null, null, null);
		try {
			// -1 means no row has this package name.
			return c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			c.close();
		}
	}

	public long getDownloadedSize(int appId) {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "downloaded" }, "appId=?", new String[] { String.valueOf(appId) }, null, null, null);
		try {
			// 0 for an appId with no row.
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	public void updateStatus(int appId, int status) {
		ContentValues v = new ContentValues();
		v.put("status", status);
		update(appId, v);
	}

	/** 下载进度：已下载字节数与文件长度 */
	public void updateProgress(int appId, long downloaded, int totalSize) {
		ContentValues v = new ContentValues();
		v.put("downloaded", downloaded);
		v.put("totalSize", totalSize);
		update(appId, v);
	}

	/** 加入下载列表（从头下载） */
	public void insertDownload(int appId) {
		ContentValues v = new ContentValues();
		// Status 2, downloaded 0 and not paused is the state a fresh download starts from. Like
		// every helper here it changes only an existing row, so save must have stored the game
		// first.
		v.put("status", 2);
		v.put("downloaded", 0);
		v.put("paused", 0);
		update(appId, v);
	}

	/** 下载中的游戏暂停或继续 */
	public void setPaused(int appId, boolean paused) {
		ContentValues v = new ContentValues();
		v.put("paused", paused ? 1 : 0);
		update(appId, v);
	}

	/** 去掉下载部分，记录保留 */
	public void deleteDownload(int appId) {
		ContentValues v = new ContentValues();
		// DownloadTask sets this after a failed download, so the game can be downloaded again.
		v.put("status", 0);
		v.put("downloaded", 0);
		update(appId, v);
	}

	/** 删除整条记录 */
	public void delete(int appId) {
		// Removes the row without sending a change notification.
		getWritableDatabase().delete(TABLE, "appId=?", new String[] { String.valueOf(appId) });
	}

	private void update(int appId, ContentValues v) {
		// For an unknown appId no row changes, but the notification is still sent; for appId 42
		// the notified address is URI with /42 appended.
		getWritableDatabase().update(TABLE, v, "appId=?", new String[] { String.valueOf(appId) });
		context.getContentResolver().notifyChange(ContentUris.withAppendedId(URI, appId), null);
	}
}
