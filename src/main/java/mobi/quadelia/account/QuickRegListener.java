/*
 * Single callback handing over the registration name that was offered.
 */
package mobi.quadelia.account;

/**
 * Receives the name offered for a quick registration; "" when none came.
 */
public interface QuickRegListener
{
	void onNameReceived(String name);
}
