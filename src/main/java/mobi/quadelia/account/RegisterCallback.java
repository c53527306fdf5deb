/*
 * Single callback for a registration result and its message.
 */
package mobi.quadelia.account;

/**
 * Receives the result of register (RegisterHandler).
 */
public interface RegisterCallback
{
	void onRegister(boolean success, String msg);
}
