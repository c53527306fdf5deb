/*
 * Hosts one game-center API call in a blank activity. On creation it fetches the shared
 * J7GameCenter, restores the apiExecuted flag and posts the current API id to its handler, or
 * finishes at once when that id is -1. Code reached through the handler marks completion through
 * finishDummyActivity, and the next onResume sends the game center to background and finishes. The
 * flag is saved and restored, so a recreated activity still closes once it resumes.
 */
package mobi.quadelia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import mobi.quadelia.util.Utils;

public class DummyActivity extends Activity {
	public static final int PROGRESS_ID = 1;
	J7GameCenter gameCenter;
	boolean apiExecuted = false;
	/**
	 * Messages posted here carry the current API id as their what value, as built in doingApiCall.
	 */
	private Handler handler = new DummyMessageHandler(this);

	@Override
	protected Dialog onCreateDialog(int id) {    
        if (id == PROGRESS_ID) {    
            return ProgressDialog.show(this, "请稍候", "正在登录...");    
        } 
        return super.onCreateDialog(id);    
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeDialog(PROGRESS_ID);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back only dismisses the login progress dialog and reports the key as handled, so the
		// activity is not finished by the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			removeDialog(PROGRESS_ID);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Bundle.getBoolean without a default yields false when the key is absent.
		apiExecuted = savedInstanceState.getBoolean("apiExecuted");
		super.onRestoreInstanceState(savedInstanceState);
    }

	@Override
	protected void onResume() {
		super.onResume();
		
		View v = new View(this);
		v.setBackgroundColor(android.R.color.transparent);
		this.setContentView(v);
		
		if (apiExecuted) {
			apiExecuted = false;
			Utils.log("e", "dummy", "api:" + this.gameCenter.getCurrentApi());
			gameCenter.background(this);
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("apiExecuted", apiExecuted);
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setupActivity(this);
		View v = new View(this);
		v.setBackgroundColor(android.R.color.transparent);
		this.setContentView(v);
		
		gameCenter = J7GameCenter.getInstance();

		if (savedInstanceState != null) {
			apiExecuted = savedInstanceState.getBoolean("apiExecuted", false);
		}
		doingApiCall();
	}

	public void doingApiCall() {
		if (this.gameCenter.getCurrentApi() == -1) {
			this.finish();
		} else {
			handler.sendMessage(handler.obtainMessage(this.gameCenter
					.getCurrentApi()));
		}
	}

	/**
	 * The API has run: the activity closes (background, finish) in onResume, once the flow comes
	 * back to it.
	 */
	public void finishDummyActivity() {
		apiExecuted = true;
	}
}
