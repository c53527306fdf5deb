package mobi.quadelia.account;

/**
 * Results of the account requests made from the account screens and dialogs.
 */
public interface AccountCallback
{
	/** The profile was edited (EditProfileHandler). */
	void onProfileEdited(boolean success);
	
	/** A login or pay password was changed (PasswordChangeHandler). */
	void onPasswordChanged(boolean success, String msg);
	
	/** The pay password was set (PayPasswordHandler). */
	void onPayPasswordResult(boolean success, String msg);
	
	/** An account was registered (RegisterHandler). */
	void onRegistered(boolean success, String msg);
}
