/*
 * Stand-in for com.appchina.usersdk.AccountManager of the AppChina (YYH) user SDK: opens the YYH
 * sign-in screen and account centre, says whether a sign-in happened, and (playing the YYH account
 * service) keeps the tickets it issued so that the game server stand-in can check them.
 */
package com.appchina.usersdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AccountManager {
	static final String EXTRA_ORIENTATION = "orientation";

	static CallBackListener listener;
	private static Account current;
	private static final Map<String, Account> tickets = new HashMap<String, Account>();
	private static final Map<String, Integer> userIds = new HashMap<String, Integer>();
	private static final SecureRandom random = new SecureRandom();

	public static void openYYHLoginActivity(Context context, int screenOrientation,
			CallBackListener callBackListener) {
		listener = callBackListener;
		start(context, YYHLoginActivity.class, screenOrientation);
	}

	public static void openYYHAccountCenter(Context context, int screenOrientation, boolean unused) {
		start(context, YYHAccountCenterActivity.class, screenOrientation);
	}

	public static synchronized boolean isLogin(Context context) {
		return current != null;
	}

	/**
	 * The YYH account a ticket was issued for, or null for a ticket this service never issued
	 * (what the game server asks when it gets yyhUserLoginValid).
	 */
	public static synchronized Account checkTicket(String ticket) {
		return ticket == null ? null : tickets.get(ticket);
	}

	/** Signs the named YYH user in: the same name keeps its user id; each sign-in gets a new ticket. */
	static synchronized Account signIn(String userName) {
		Integer id = userIds.get(userName);
		if (id == null) {
			id = 100001 + userIds.size();
			userIds.put(userName, id);
		}
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder ticket = new StringBuilder();
		for (byte x : b) ticket.append(String.format("%02x", x & 0xff));
		Account account = new Account(id, userName, ticket.toString());
		tickets.put(account.ticket, account);
		current = account;
		return account;
	}

	static synchronized Account current() {
		return current;
	}

	static synchronized void signOut() {
		current = null;
	}

	private static void start(Context context, Class<?> screen, int screenOrientation) {
		Intent intent = new Intent(context, screen);
		intent.putExtra(EXTRA_ORIENTATION, screenOrientation);
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
