/*
 * Receives a password that InputChargePasswordDialog accepted as 6 to 14 characters.
 */
package mobi.quadelia.widget;

public interface PasswordInputListener {

	void onPasswordEntered(String password);
	
}
