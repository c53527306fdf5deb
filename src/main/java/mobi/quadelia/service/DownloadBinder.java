/*
 * Binder returned to bound clients, carrying the DownloadService for direct calls.
 */
package mobi.quadelia.service;

import android.os.Binder;

/**
 * DownloadService 的 Binder。
 */
public class DownloadBinder extends Binder {
	final DownloadService service;

	DownloadBinder(DownloadService service) {
		this.service = service;
	}
}
