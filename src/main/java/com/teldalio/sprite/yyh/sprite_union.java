/*
 * Chooses, when the class loads, which copy of the game's native library to load, then starts the
 * Cocos2d-x activity with the platform SDK connected. isUsingOriginSo reads a version file in the
 * app's files directory. A missing file, a read error or a version other than CURRENT_VERSION
 * selects the bundled libgame; a match selects libgame.so from the update directory when that file
 * exists. When the bundled library is chosen, apkInit in onCreate deletes the update directory.
 */
package com.teldalio.sprite.yyh;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.teldalio.sprite.PlatformSDKManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;
import org.cocos2dx.lib.Cocos2dxActivity;

public class sprite_union extends Cocos2dxActivity {
	private final static String TAG = "JLLM";

	public static Activity mActivity = null;

	private static final String CURRENT_VERSION = "16";

	/**
	 * Declared before the static block, so it is already set when the block runs, because static
	 * initializers run in textual order.
	 */
	private static boolean usingOriginSo = isUsingOriginSo();
	static {
		if (usingOriginSo) {
			Log.i(TAG, "using origin so");
			System.loadLibrary("game");
		} else {
			// Even when the versions match, a missing file here falls back to the bundled library.
			String updatePath = "/data/data/com.teldalio.sprite.yyh/files/update/libgame.so";
			File file = new File(updatePath);
			if (file.exists()) {
				Log.d(TAG, "The so file exist, load the so:" + updatePath);
				System.load(updatePath);
			} else {
				Log.d(TAG, "The so file doesn't exist.");
				System.loadLibrary("game");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate");

		// mActivity and the platform manager are set before super.onCreate, so they are ready when
		// Cocos2d-x starts up.
		apkInit();
		mActivity = this;
		PlatformSDKManager.initPlatformSDK(this);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Log.i(TAG, "onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		if (getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "onStop");
		super.onStop();
	}

	private static boolean isUsingOriginSo() {
		String verPath = "/data/data/com.teldalio.sprite.yyh/files/version";
		File versionfile = new File(verPath);
		if (!versionfile.exists()) {
			return true;
		} else {
			int length = 0;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(versionfile);
				// The buffer is sized with available() and the whole text is compared. A file
				// holding "16" followed by a newline therefore counts as different, and the
				// bundled library is used.
				length = fis.available();
				byte[] buffer = new byte[length];
				fis.read(buffer);
				fis.close();
				String strVersion = EncodingUtils.getString(buffer, "UTF-8");
				if (!strVersion.equalsIgnoreCase(CURRENT_VERSION)) {
					Log.i(TAG, "current version is not equal to origin，so using new apk so");
					Log.i(TAG, "doc version:" + strVersion +" app version:" + CURRENT_VERSION);
					return true;
				} else {
					Log.i(TAG, "current vertion is equal to origin");
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	private void apkInit() {
		if (usingOriginSo) {
			String updatePath = "/data/data/com.teldalio.sprite.yyh/files/update";
			try {
				Log.i(TAG, "delete files:" + updatePath);
				deleteDir(updatePath);
			} catch (Exception e) {
				Log.e(TAG, "delete dir fail:" + updatePath);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Recurses into subdirectories, but only failed file deletions clear success; the result of a
	 * nested call is ignored. The directory itself is removed only while success holds, and a
	 * missing path returns false.
	 */
	private boolean deleteDir(String path) {
		boolean success = true;
		File file = new File(path);
		if (file.exists()) {
			File[] list = file.listFiles();
			if (list != null) {
				int len = list.length;
				for (int i = 0; i < len; i++) {
					if (list[i].isDirectory()) {
						deleteDir(list[i].getPath());
					} else {
						boolean ret = list[i].delete();
						if (ret != true) {
							success = false;
						}
					}
				}
			}
		} else {
			success = false;
		}
		if (success == true) {
			file.delete();
		}
		return success;
	}

	/**
	 * Writes to the app's private files directory, replacing earlier content, with the string
	 * encoded in the platform default charset. Failures are logged and not rethrown.
	 */
	public void writeFile(String fileName, String writestr) {
		try (FileOutputStream fout = openFileOutput(fileName,
					MODE_PRIVATE)) {
			byte[] bytes = writestr.getBytes();
			fout.write(bytes);
		} catch (Exception e) {
			Log.e(TAG, "witreFile fail :" + fileName);
			e.printStackTrace();
		}
	}
}
