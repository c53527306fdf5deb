/*
 * Stand-in for com.appchina.usersdk.CallBackListener of the AppChina (YYH) user SDK: the outcome of
 * the sign-in screen opened by AccountManager.openYYHLoginActivity.
 */
package com.appchina.usersdk;

import android.app.Activity;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;

public interface CallBackListener {
	/** Signed in; the listener finishes the screen. */
	void onLoginSuccess(Activity loginActivity, Account account);

	/** The sign-in failed; the listener finishes the screen. */
	void onError(Activity loginActivity, ErrorMsg error);

	/** The user left the screen without signing in; the listener finishes the screen. */
	void onLoginError(Activity loginActivity, LoginErrorMsg error);
}
