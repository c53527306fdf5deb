/*
 * Stand-in for the account centre screen of the AppChina (YYH) user SDK, built in code: shows the
 * signed-in YYH user; its sign-out button ends that sign-in (AccountManager.isLogin is then false).
 */
package com.appchina.usersdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class YYHAccountCenterActivity extends Activity {
	public TextView userView;
	public Button signOutButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(getIntent().getIntExtra(AccountManager.EXTRA_ORIENTATION,
				ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		userView = new TextView(this);
		Account account = AccountManager.current();
		userView.setText(account == null ? "not signed in" : account.userName + " (" + account.userId + ")");
		signOutButton = new Button(this);
		signOutButton.setText("Sign out");
		signOutButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AccountManager.signOut();
				finish();
			}
		});
		layout.addView(userView);
		layout.addView(signOutButton);
		setContentView(layout);
	}
}
