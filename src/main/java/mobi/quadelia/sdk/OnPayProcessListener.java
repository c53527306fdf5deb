/*
 * Callback through which the game learns how a payment ended.
 */
package mobi.quadelia.sdk;

/**
 * The game's pay result: 0 success, negative codes are J7ErrorCode failures.
 */
public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
