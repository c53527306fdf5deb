/*
 * Callback through which the game learns whether to continue after the update check.
 */
package mobi.quadelia.sdk;

/**
 * The result of initUpdateCheck: 7 go on, 3 exit the game (an update was taken or a required one
 * declined). The second value is always 0.
 */
public interface OnInitProcessListener {
	void finishInitProcess(int code, int data);
}
