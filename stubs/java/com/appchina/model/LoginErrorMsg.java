/*
 * Stand-in for com.appchina.model.LoginErrorMsg of the AppChina (YYH) user SDK: what the sign-in
 * screen reports through CallBackListener.onLoginError when the user leaves it without signing in.
 */
package com.appchina.model;

public class LoginErrorMsg extends ErrorMsg {
	public LoginErrorMsg(int code, String message) {
		super(code, message);
	}
}
