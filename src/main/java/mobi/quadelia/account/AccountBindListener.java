/*
 * Callback contract for the two bind replies: TicketLoginHandler calls accountBind and BindHandler
 * calls manualAccountBind.
 */
package mobi.quadelia.account;

/**
 * Receives the YYH ticket login (accountBind) and the bind of a YYH user to an account
 * (manualAccountBind).
 */
public interface AccountBindListener
{
	/**
	 * @param success the YYH user is bound and logged in
	 * @param response the server's message, or "loginCancel" when the sign-in was cancelled
	 * @param needsBind the YYH user is not bound yet, so the bind screen is needed
	 */
	void accountBind(boolean success, String response, boolean needsBind);
	
	/**
	 * On success, storeLogin has already made the bound account the logged-in one, and the message
	 * is the server's or the network error text.
	 */
	void manualAccountBind(boolean success, String message);
}
