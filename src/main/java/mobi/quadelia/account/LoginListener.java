/*
 * Two callbacks, one for a login attempt with its message and one for a logout.
 */
package mobi.quadelia.account;

/**
 * Receives the outcome of login2 (LoginHandler) and of logout (LogoutHandler).
 */
public interface LoginListener
{
	void login(boolean success, String msg);
	
	void logout(boolean success);
}
