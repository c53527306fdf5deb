/*
 * Adds nothing to AutoCompleteTextView beyond its two constructors, so the dropdown shows whatever
 * adapter the caller sets.
 */
package mobi.quadelia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The account field: an EditText with a dropdown of the saved account names.
 */
public class MyAutoCompleteTextView extends AutoCompleteTextView {

	public MyAutoCompleteTextView(Context context) {
		super(context);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
