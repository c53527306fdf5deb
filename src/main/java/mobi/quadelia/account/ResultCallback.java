/*
 * Single callback for a result flag and its message.
 */
package mobi.quadelia.account;

/**
 * Receives the result of setHelpQuestion (PasswordProtectHandler).
 */
public interface ResultCallback
{
	void onResult(boolean success, String msg);
}
