/*
 * Feeds the account handlers null, unreadable and refused replies and checks what follows. Every
 * registered listener must report a failure, and isLoggedIn, the user id, the stored password and
 * the pending-change preferences must stay as they were. One Recorder implements every listener
 * interface and appends a readable line per callback to the shared heard list. The tests then
 * compare that list in order, or wait on it with Await when a call goes to StubServer over the
 * network. Handlers called directly with textLoaded answer synchronously, so those checks need no
 * wait.
 */
package mobi.quadelia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import mobi.quadelia.Await;
import mobi.quadelia.sdk.qihoo.QihooOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** The handlers' failure paths: every listener hears of a failure, and no account state changes. */
@RunWith(RobolectricTestRunner.class)
public class AccountHandlersTest {

	private AccountManager2 am;
	/**
	 * Shared by every Recorder, including the anonymous one, so entries appear in the order the
	 * callbacks fired.
	 */
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Clears AccountManager2's static instance field so the next getInstance call does not
		// return a manager holding listeners or a login from an earlier test.
		java.lang.reflect.Field f = AccountManager2.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		am = AccountManager2.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * The preferences file the assertions read stored account state from: userNameList, newPwd,
	 * pwdType and isPayPwd.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("egame_preference", 0);
	}

	/** A listener of every kind that records what it hears. */
	private class Recorder implements LoginListener, AccountBindListener, AccountPayListener,
			VersionCheckListener, AccountCallback, QihooOrderListener {
		public void login(boolean ok, String msg) { heard.add("login " + ok + " " + msg); }
		public void logout(boolean ok) { heard.add("logout " + ok); }
		public void accountBind(boolean ok, String msg, boolean needsBind) { heard.add("bind " + ok + " " + needsBind + " " + msg); }
		public void manualAccountBind(boolean ok, String msg) { heard.add("manual " + ok + " " + msg); }
		public void alipay(String a, String b, String c, String d) { heard.add("alipay"); }
		public void balanceGot(boolean ok, int balance) { heard.add("balance " + ok + " " + balance); }
		public void chargeResult(boolean ok, int amount, String msg) { heard.add("charge " + ok + " " + msg); }
		public void payResult(boolean ok, int balance, String msg) { heard.add("pay " + ok + " " + msg); }
		/**
		 * The four strings are concatenated, so "version []" means all four were empty; a null
		 * would print as "null" inside the brackets.
		 */
		public void versionChecked(String v, String b, String u, String d) { heard.add("version [" + v + b + u + d + "]"); }
		public void onProfileEdited(boolean ok) { heard.add("profile " + ok); }
		public void onPasswordChanged(boolean ok, String msg) { heard.add("pwd " + ok + " " + msg); }
		public void onPayPasswordResult(boolean ok, String msg) { heard.add("paypwd " + ok + " " + msg); }
		public void onRegistered(boolean ok, String msg) { heard.add("register " + ok + " " + msg); }
		public void QihooOrderInfo(boolean ok, QihooOrder order, String msg) { heard.add("order " + ok + " " + (order == null)); }
	}

	@Test
	public void nullAndUnreadableRepliesAreFailuresThatEveryListenerHears() {
		Recorder r = new Recorder();
		am.addLoginListener(r);
		am.addBindListener(r);
		am.addPayListener(r);
		am.addVersionCheckListener(r);
		am.addAccountCallback(r);
		am.addQihooOrderListener(r);
		// The localized network-error text, looked up by resource name; most expected failure
		// lines end with it.
		String net = RuntimeEnvironment.getApplication().getString(
				mobi.quadelia.util.ResourceUtil.getId(RuntimeEnvironment.getApplication(), "j7_network_error", "string"));
		// Each handler is called directly with null, or with "<html>", which is not JSON, so every
		// callback fires before the assertion below without any waiting.
		new LoginHandler(am).textLoaded(null);
		new TicketLoginHandler(am).textLoaded("<html>");
		new BindHandler(am).textLoaded(null);
		new VersionCheckHandler(am).textLoaded(null);
		new BalanceHandler(am).textLoaded(null);
		new PayToAppHandler(am).textLoaded(null);
		new ChargeHandler(am, "AP").textLoaded(null);
		new QihooPayHandler(am).textLoaded(null);
		new RegisterHandler(am).textLoaded(null);
		new LogoutHandler(am).textLoaded(null);
		// Ten handlers produce ten lines in order; balance reports 0 and the order reply is null,
		// so the Recorder writes "order false true".
		assertEquals(java.util.Arrays.asList("login false " + net,
				"bind false false " + net, // not bound is not "needs the bind screen"
				"manual false " + net,
				"version []", // the login goes on from here even without a reply
				"balance false 0", "pay false " + net, "charge false " + net, "order false true",
				"register false " + net, "logout false"), heard);
		assertFalse(am.isLoggedIn());
		assertEquals(0, am.getUserId());
	}

	@Test
	public void failedRepliesKeepTheStoredAccount() {
		// A name derived from nanoTime modulo 100000000, so accounts left on StubServer by other
		// tests or runs do not clash.
		String name = "hu" + (System.nanoTime() % 100000000L);
		StubServer.addAccount(name, "rightpw1");
		Recorder r = new Recorder();
		am.addLoginListener(r);
		am.login2(name, "wrongpw1");
		// login2 goes over the network, so the test waits until the listener has heard something.
		Await.until(() -> !heard.isEmpty());
		assertTrue(heard.get(0).startsWith("login false "));
		assertFalse(am.isLoggedIn());
		// A failed login stores no user name.
		assertEquals("", prefs().getString("userNameList", ""));

		am.login2(name, "rightpw1");
		Await.until(am::isLoggedIn);
		assertEquals("rightpw1", am.getPassword(name));
		// a registration the server refuses (the name is taken) leaves the login password
		am.addAccountCallback(r);
		// The name was just registered through the login above, so StubServer refuses it; the
		// check waits for the latest entry to be that refusal.
		am.register(name, "otherpw1", "", 1, 1);
		Await.until(() -> heard.get(heard.size() - 1).startsWith("register false"));
		assertEquals("rightpw1", am.getPassword());
		// a password change the server refuses leaves the login password and no pending one behind
		prefs().edit().putString("newPwd", "x").putInt("pwdType", AccountManager2.ACCOUNT_PWD).commit();
		// The reply has result 0, which the handler treats as a refusal.
		new PasswordChangeHandler(am).textLoaded("{\"result\":0,\"msg\":\"no\"}");
		assertEquals("rightpw1", am.getPassword());
		assertFalse(prefs().contains("newPwd"));
		assertFalse(prefs().contains("pwdType"));
		// A refused pay-password reply leaves isPayPwd at its default of 0.
		new PayPasswordHandler(am).textLoaded("{\"result\":0,\"msg\":\"no\"}");
		assertEquals(0, prefs().getInt("isPayPwd", 0));
	}

	@Test
	public void aListenerThatRemovesItselfDoesNotHideTheNext() {
		// Records nothing, and removes itself from the callbacks while the handler is still
		// notifying them.
		AccountCallback leaving = new Recorder() {
			@Override
			public void onPayPasswordResult(boolean ok, String msg) {
				am.removeAccountCallback(this);
			}
		};
		am.addAccountCallback(leaving);
		am.addAccountCallback(new Recorder());
		// Exactly one entry is expected, from the second Recorder, so the removal mid-notification
		// must not skip it; result 1 also sets isPayPwd to 1.
		new PayPasswordHandler(am).textLoaded("{\"result\":1,\"msg\":\"set\"}");
		assertEquals(java.util.Arrays.asList("paypwd true set"), heard);
		assertEquals(1, prefs().getInt("isPayPwd", 0));
	}
}
