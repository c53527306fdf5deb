/*
 * Plain record of one game's download row, filled by DownloadManager.getInfo and written back by
 * save; status and paused together give the game's state.
 */
package mobi.quadelia.download;

/**
 * 一个游戏的下载记录（DownloadManager 表中的一行）。
 */
public class DownloadInfo {
	/** 游戏id，也是通知id */
	public int appId;
	public String name;
	public String apkUrl;
	/** apk文件的完整路径 */
	public String apkName;
	public String iconUrl;
	public String packageName;
	/** 服务器上的版本 */
	public String version;
	public String shareUrl;
	/** 服务器给出的大小 */
	public int size;
	public int grade;
	/** 1 已下载, 2 下载中, 3 已安装, 4 可更新, 0 无下载 */
	public int status;
	/** 下载时得到的文件长度 */
	public int totalSize;
	/** 下载中（状态 2）时已暂停 */
	public boolean paused;
}
