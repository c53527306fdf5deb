/*
 * Callback through which the game gets the login outcome with the account's id and name.
 */
package mobi.quadelia.sdk;

/**
 * The game's login result: 0 success (sessionId is the account's salt), 3 exit the game, negative
 * codes are J7ErrorCode failures.
 */
public interface OnLoginProcessListener {
	void finishLoginProcess(int code, int userId, String userName, String sessionId);
}
