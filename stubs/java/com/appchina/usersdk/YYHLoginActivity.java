/*
 * Stand-in for the sign-in screen of the AppChina (YYH) user SDK, built in code: a name field and an
 * OK button. A name signs that YYH user in (CallBackListener.onLoginSuccess with a ticket the game
 * server stand-in accepts); an empty name gives onError; back gives onLoginError.
 */
package com.appchina.usersdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;

public class YYHLoginActivity extends Activity {
	public EditText nameField;
	public Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(getIntent().getIntExtra(AccountManager.EXTRA_ORIENTATION,
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		nameField = new EditText(this);
		nameField.setHint("YYH user name");
		okButton = new Button(this);
		okButton.setText("OK");
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});
		layout.addView(nameField);
		layout.addView(okButton);
		setContentView(layout);
	}

	void submit() {
		String name = nameField.getText().toString().trim();
		CallBackListener listener = AccountManager.listener;
		if (name.length() == 0) {
			if (listener != null) listener.onError(this, new ErrorMsg(1, "empty user name"));
			else finish();
			return;
		}
		Account account = AccountManager.signIn(name);
		if (listener != null) listener.onLoginSuccess(this, account);
		else finish();
	}

	@Override
	public void onBackPressed() {
		CallBackListener listener = AccountManager.listener;
		if (listener != null) listener.onLoginError(this, new LoginErrorMsg(2, "login cancelled"));
		else finish();
	}
}
