/*
 * Shows an UpdateDialog over a blank view, built from the version, apkUrl and desc extras of the
 * launching intent, and finishes on the first resume after the dialog has been shown.
 */
package mobi.obdetra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import mobi.quadelia.widget.UpdateDialog;

public class UpdateActivity extends Activity {

	private Bundle extras;
	private boolean dialogShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = new View(this);
		v.setBackgroundColor(android.R.color.transparent);
		setContentView(v);
		Intent intent = getIntent();
		// extras must be non-null, because onResume reads it without a check.
		extras = intent.getExtras();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume shows the dialog and sets the flag, so every later resume finishes the
		// activity instead.
		if (dialogShown) {
			finish();
			return;
		}
		UpdateDialog updateDialog = new UpdateDialog(this, this,
				extras.getString("version"), extras.getString("version"),
				extras.getString("apkUrl"), extras.getString("desc"));
		updateDialog.show();
		dialogShown = true;
	}

}
