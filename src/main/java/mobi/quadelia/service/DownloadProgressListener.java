/*
 * Single callback for a running download's percentage.
 */
package mobi.quadelia.service;

/**
 * 下载进度监听，由 DownloadReceiver 通知（id 为游戏id，progress 为百分比）。
 */
public interface DownloadProgressListener {
	void onProgress(int id, int progress);
}
