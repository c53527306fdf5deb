/*
 * Applies text updates posted to this handler. A message whose what equals editText.updateMessage
 * replaces textView's text with the bundle's "text" string, then puts the cursor at the end of the
 * new text; other messages are ignored.
 */
package mobi.quadelia.widget;

import android.os.Handler;
import android.os.Message;

final class TextUpdateHandler extends Handler {

	final MyEditText editText;
	
	TextUpdateHandler(MyEditText editText){
		this.editText = editText;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == editText.updateMessage) {
			editText.textView.setText(msg.getData().getString("text"));
			editText.textView.setSelection(editText.textView.length());
		}
	}
}
