/*
 * Told by SetPayPasswordDialog whether setting the pay password succeeded.
 */
package mobi.quadelia.widget;

public interface PayPasswordSetListener{

	void onPayPasswordSet(boolean success);
	
}
