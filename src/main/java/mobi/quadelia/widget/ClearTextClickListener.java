/*
 * Empties editText.textView by setting an empty string each time the attached view is clicked.
 */
package mobi.quadelia.widget;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener{
	
	final MyEditText editText;
	
	ClearTextClickListener(MyEditText editText){
		this.editText = editText;
	}

	@Override
	public final void onClick(View v) {
		editText.textView.setText("");
	}
}
