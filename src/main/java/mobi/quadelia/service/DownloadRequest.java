/*
 * Mutable state of one download, shared by DownloadService and DownloadTask.
 */
package mobi.quadelia.service;

/**
 * 一次下载请求，由 DownloadService 从 intent 中读出。
 */
class DownloadRequest {
	final DownloadService service;
	String apkUrl;
	String name;
	/** apk文件的完整路径 */
	String apkName;
	int appId;
	/** 已下载的字节数（继续下载时） */
	int readLen;
	/**
	 * Bytes in the file so far; a resume sends this as the Range start.
	 */
	int curLen;
	int totalLen;
	int status;
	boolean hideProgress;

	DownloadRequest(DownloadService service) {
		this.service = service;
	}
}
