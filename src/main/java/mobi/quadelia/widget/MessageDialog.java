/*
 * Builds the whole dialog in the constructor. The positive button needs no listener, because
 * AlertDialog dismisses itself when any button is pressed.
 */
package mobi.quadelia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A prompt with a title, a message and one button that closes it.
 */
public class MessageDialog extends AlertDialog {

	public MessageDialog(Context context, String title, String message) {
		super(context);
		setTitle(title);
		setMessage(message);
		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
				(DialogInterface.OnClickListener) null);
	}
}
