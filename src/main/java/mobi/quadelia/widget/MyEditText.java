/*
 * Wraps a single-line EditText and a clear button, and registers itself as the text watcher. Each
 * edit is checked against format one character at a time, and a filtered result goes to
 * TextUpdateHandler instead of being written back directly. isValid judges the current text
 * against lengthLimit and lengthMode, and setLengthLimit also caps typing at the limit.
 */
package mobi.quadelia.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input field with a clear button. setFormat gives the characters allowed (a regular expression
 * one character must match, e.g. "[0-9]"; others are dropped as they are typed), setLengthLimit
 * the length (mode 0: exactly that many, other modes: 1 up to that many), setInputStyle 6 masks
 * the text.
 */
public class MyEditText extends LinearLayout implements TextWatcher {

	EditText textView;
	/**
	 * The message code afterTextChanged sends to the handler.
	 */
	int updateMessage = 1;
	private Handler handler = new TextUpdateHandler(this);
	private String format = null;
	private int lengthLimit = 0;
	private int lengthMode = 0;

	public MyEditText(Context context) {
		this(context, null);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		textView = new EditText(context);
		textView.setSingleLine(true);
		addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button clearButton = new Button(context);
		clearButton.setText("X");
		clearButton.setOnClickListener(new ClearTextClickListener(this));
		addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textView.addTextChangedListener(this);
	}

	public final String getInputText() {
		return textView.getText().toString();
	}

	public final boolean isValid() {
		int length = getInputText().length();
		if (lengthLimit <= 0) return length > 0;
		// Example with limit 6: mode 0 accepts exactly 6 characters, and any other mode accepts 1
		// to 6. With no limit, any non-empty text is valid.
		return lengthMode == 0 ? length == lengthLimit : length > 0 && length <= lengthLimit;
	}

	public final void setFormat(String format) {
		this.format = format;
	}

	public final void setLengthLimit(int limit, int mode) {
		lengthLimit = limit;
		lengthMode = mode;
		// setFilters replaces every filter on the field, while a limit of 0 or less leaves the
		// earlier filters in place.
		if (limit > 0) textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limit) });
	}

	public final void setInputStyle(int style) {
		textView.setInputType(style == 6 ? InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (format == null || format.length() == 0) return;
		StringBuilder kept = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			String c = String.valueOf(s.charAt(i));
			// matches needs the whole one-character string to fit the expression; for example,
			// "[0-9]" turns "a1b2" into "12".
			if (c.matches(format)) kept.append(c);
		}
		// Sends nothing when every character passes, so text that has already been filtered causes
		// no further message.
		if (kept.length() != s.length()) {
			// Rewritten through the handler, not inside the watcher.
			Message msg = handler.obtainMessage(updateMessage);
			Bundle data = new Bundle();
			data.putString("text", kept.toString());
			msg.setData(data);
			msg.sendToTarget();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
