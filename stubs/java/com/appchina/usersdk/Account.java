/*
 * Stand-in for com.appchina.usersdk.Account of the AppChina (YYH) user SDK: the signed-in YYH user
 * and the ticket the game server checks (yyhUserLoginValid).
 */
package com.appchina.usersdk;

public class Account {
	public String userName;
	public int userId;
	public String ticket;

	public Account(int userId, String userName, String ticket) {
		this.userId = userId;
		this.userName = userName;
		this.ticket = ticket;
	}
}
