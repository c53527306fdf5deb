/*
 * Stand-in for com.appchina.model.ErrorMsg of the AppChina (YYH) user SDK: the error the sign-in
 * screen reports through CallBackListener.onError.
 */
package com.appchina.model;

public class ErrorMsg {
	public final int code;
	public final String message;

	public ErrorMsg(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		return code + ": " + message;
	}
}
