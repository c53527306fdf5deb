/*
 * Exercises the account screens against the stub server: the login form and account home,
 * registration and quick registration, binding a YYH user to a server account, and the user data
 * screen. setUp resets the AccountManager2 singleton so each test gets a manager bound to its own
 * application. The login helper signs in through the manager without any screen. Views are found
 * by resource name through ResourceUtil, alerts are read after the main looper is idled, and
 * server replies are awaited with Await.until because they arrive asynchronously.
 */
package mobi.obdetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.appchina.usersdk.YYHLoginActivity;

import mobi.quadelia.Await;
import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.sdk.qihoo.QihooUtils;
import mobi.quadelia.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** The account screens on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	/**
	 * The manager created in setUp, read for login state, user name, nickname, sex and stored
	 * password.
	 */
	private AccountManager2 am;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// Clearing the static instance field forces getInstance to build a new manager. Otherwise
		// the one left by an earlier test would be reused, along with its login state and
		// application.
		java.lang.reflect.Field f = AccountManager2.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null); // a fresh manager for this test's application
		am = AccountManager2.getInstance(RuntimeEnvironment.getApplication());
	}

	private static String unique(String prefix) {
		// Prefix plus up to eight digits of nanoTime, for example formu12345678, so each call
		// yields a fresh account name in practice.
		return prefix + (System.nanoTime() % 100000000L);
	}

	private static <T extends View> T view(Activity a, String id) {
		// The unchecked cast lets the caller's variable type pick the view type; a mismatch fails
		// with ClassCastException at the assignment.
		return (T) a.findViewById(ResourceUtil.getId(a, id, "id"));
	}

	private static <T extends View> T view(Dialog d, String id) {
		return (T) d.findViewById(ResourceUtil.getId(d.getContext(), id, "id"));
	}

	private static String latestMessage() {
		// Idling runs the posted work that shows the alert; if no alert has been shown, the shadow
		// lookup fails.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static String string(String name) {
		return RuntimeEnvironment.getApplication().getString(
				ResourceUtil.getId(RuntimeEnvironment.getApplication(), name, "string"));
	}

	private void login(String name, String pwd) {
		// The account is created on the server first, then logged in through the manager, and the
		// wait ends once isLoggedIn is true.
		StubServer.addAccount(name, pwd);
		am.login2(name, pwd);
		Await.until(am::isLoggedIn);
	}

	@Test
	public void loginFormChecksInputThenLogsIn() {
		String name = unique("formu");
		StubServer.addAccount(name, "secret1");
		AccountHomeActivity home = Robolectric.buildActivity(AccountHomeActivity.class).setup().get();
		// An empty account field is refused with an alert, and the password field is checked after
		// it.
		view(home, "j7_login").performClick();
		assertEquals("请输入账号!", latestMessage());
		((TextView) view(home, "j7_account_input")).setText(name);
		view(home, "j7_login").performClick();
		assertEquals("密码不能为空!", latestMessage());

		view(home, "j7_register").performClick();
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		view(home, "j7_quick_register").performClick();
		// Quick registration opens the register screen with quickReg set to true.
		assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("quickReg", false));
		view(home, "j7_find_pwd").performClick();
		assertTrue(home.serviceWindow.isShowing());

		((TextView) view(home, "j7_pwd_input")).setText("secret1");
		view(home, "j7_login").performClick();
		// j7_balance only exists once the logged-in account view has replaced the form.
		Await.until(() -> view(home, "j7_balance") != null);
		assertTrue(am.isLoggedIn());
		assertTrue(((TextView) view(home, "j7_account")).getText().toString().contains(name));

		// back on the form of a user not logged in stores the cancel
		am.logout();
		AccountHomeActivity form = Robolectric.buildActivity(AccountHomeActivity.class).setup().get();
		view(form, "j7_btn_back").performClick();
		assertTrue(form.isFinishing());
		assertTrue(form.getSharedPreferences("egame_preference", 0).getBoolean("Cancel", false));
	}

	@Test
	public void myAccountViewShowsBalanceAndSavesSecurityQuestion() {
		String name = unique("viewu");
		login(name, "secret2");
		// The balance is credited before the screen opens, and the screen loads it asynchronously.
		StubServer.credit(name, 50);
		AccountHomeActivity home = Robolectric.buildActivity(AccountHomeActivity.class).setup().get();
		TextView balance = view(home, "j7_balance");
		Await.until(() -> balance.getText().toString().contains("50"));
		assertTrue(((TextView) view(home, "j7_account")).getText().toString().contains(name));
		assertTrue(((TextView) view(home, "j7_nickname_detail")).getText().toString().contains(name));

		StubServer.credit(name, 30);
		// Refresh fetches the new balance of 80 from the server.
		view(home, "j7_btn_refresh").performClick();
		Await.until(() -> balance.getText().toString().contains("80"));

		view(home, "j7_question").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog help = ShadowDialog.getLatestDialog();
		Spinner spinner = view(help, "j7_spinner_question");
		long t = SystemClock.uptimeMillis();
		// The confirm listener submits only when the dialog's spinnerTouched is set, so a touch is
		// sent before item 1 is chosen.
		spinner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		spinner.setSelection(1);
		((TextView) view(help, "j7_edit_answer")).setText("blue");
		view(help, "j7_btn_confirm_dialog").performClick();
		// Once the question is saved, its button is hidden and isPWDProtection is stored as 1.
		Await.until(() -> view(home, "j7_question").getVisibility() == View.GONE);
		assertEquals(1, home.getSharedPreferences("egame_preference", 0).getInt("isPWDProtection", 0));

		view(home, "j7_signoff").performClick();
		// Signing off logs the manager out and brings back the login form.
		assertFalse(am.isLoggedIn());
		assertNotNull(view(home, "j7_login"));
	}

	@Test
	public void registerAndQuickRegisterLogIn() {
		String name = unique("regu");
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((TextView) view(reg, "j7_account_input")).setText(name);
		((TextView) view(reg, "j7_pwd_input")).setText("abcdef1");
		// Registration logs the new account in and finishes the screen.
		view(reg, "j7_btn_next_step").performClick();
		Await.until(reg::isFinishing);
		assertTrue(am.isLoggedIn());
		assertEquals(name, am.getUserName());

		Intent quick = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
				.putExtra("quickReg", true);
		RegisterActivity q = Robolectric.buildActivity(RegisterActivity.class, quick).setup().get();
		TextView account = view(q, "j7_account_input");
		// The quick-register name is filled in asynchronously from the server's reply.
		Await.until(() -> account.length() > 0);
		assertFalse(account.getText().toString().startsWith("lq")); // not the no-reply fallback
		// The offered password is not the fixed 123456 either.
		assertFalse("123456".equals(((TextView) view(q, "j7_pwd_input")).getText().toString()));
		am.logout(); // the offered name and password register and log in
		view(q, "j7_btn_next_step").performClick();
		Await.until(q::isFinishing);
		assertEquals(account.getText().toString(), am.getUserName());
	}

	/** Signs a YYH user in as the game's login does (YYH screen, then the ticket login). */
	private void yyhSignIn(String yyhName) {
		// A plain host activity starts the YYH login through QihooUtils, and the intent it starts
		// builds the YYH screen.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		QihooUtils.getInstance(host).login360();
		Intent next = shadowOf(host).getNextStartedActivity();
		YYHLoginActivity yyh = Robolectric.buildActivity(YYHLoginActivity.class, next).setup().get();
		yyh.nameField.setText(yyhName);
		final boolean[] heard = new boolean[1];
		am.addBindListener(new mobi.quadelia.account.AccountBindListener() {
			public void accountBind(boolean success, String response, boolean needsBind) {
				heard[0] = needsBind; // not bound yet: the bind screen is needed
			}

			public void manualAccountBind(boolean success, String message) {
			}
		});
		yyh.okButton.performClick();
		// The wait ends once the listener hears that a bind is needed.
		Await.until(() -> heard[0]);
	}

	@Test
	public void bindLogsInWithTheBoundAccount() {
		String name = unique("bindu");
		StubServer.addAccount(name, "bindpw1");
		yyhSignIn("yyh-" + name);
		// the bind result still reaches the screen after it was stopped and started again
		AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class).setup()
				.pause().stop().restart().resume().get();
		((TextView) view(bind, "j7_account_input")).setText(name);
		((TextView) view(bind, "j7_pwd_input")).setText("wrongpw");
		view(bind, "j7_btn_bind").performClick();
		// A wrong password yields an alert with a non-empty message and no login.
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertFalse(latestMessage().isEmpty());
		assertFalse(am.isLoggedIn());

		((TextView) view(bind, "j7_pwd_input")).setText("bindpw1");
		view(bind, "j7_btn_bind").performClick();
		Await.until(bind::isFinishing);
		assertTrue(am.isLoggedIn());
		assertEquals(name, am.getUserName());
		// The bound account is then listed among the manager's bound users.
		assertTrue(am.getBindUserList().contains(name));

		yyhSignIn("yyh2-" + name);
		AccountBindActivity auto = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
		// A second YYH user binding automatically gets a new account, not the one bound above.
		view(auto, "j7_btn_bind_auto").performClick();
		Await.until(auto::isFinishing);
		assertFalse(name.equals(am.getUserName()));
		assertTrue(am.getUserName().length() > 0);
	}

	@Test
	public void userDataChangesAvatarPasswordsAndProfile() {
		String name = unique("datau");
		login(name, "secret5");
		ActivityController<UserDataModifyActivity> c = Robolectric.buildActivity(UserDataModifyActivity.class).setup();
		UserDataModifyActivity data = c.get();
		SharedPreferences prefs = data.getSharedPreferences("egame_preference", 0);

		view(data, "j7_btn_change_face").performClick();
		ListView avatars = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		// List position 2 gives typeId 3, the face_3.png picture and sex 2.
		avatars.performItemClick(null, 2, 2);
		assertEquals(3, data.typeId);
		assertEquals(2, data.sex);
		assertTrue(data.photoUrl.endsWith("face_3.png"));

		view(data, "j7_btn_modify_login_pw").performClick();
		Dialog modify = ShadowDialog.getLatestDialog();
		((TextView) view(modify, "j7_edit_login_old_pw")).setText("badpass1");
		((TextView) view(modify, "j7_edit_login_new_pw")).setText("newpass5");
		view(modify, "j7_btn_confirm_dialog").performClick();
		// A wrong old password shows the j7_error_code_pwd_not_equal toast and leaves the dialog
		// open.
		assertEquals(string("j7_error_code_pwd_not_equal"), ShadowToast.getTextOfLatestToast());
		((TextView) view(modify, "j7_edit_login_old_pw")).setText("secret5");
		view(modify, "j7_btn_confirm_dialog").performClick();
		Await.until(() -> !modify.isShowing());
		// The manager now holds the new login password.
		assertEquals("newpass5", am.getPassword());

		// The set-pay-password button appears asynchronously, so the test waits for it.
		Await.until(() -> view(data, "j7_btn_init_pay_pw").getVisibility() == View.VISIBLE);
		view(data, "j7_btn_init_pay_pw").performClick();
		Dialog set = ShadowDialog.getLatestDialog();
		((TextView) view(set, "j7_edit_login_old_pw")).setText("paypw01");
		((TextView) view(set, "j7_edit_login_new_pw")).setText("paypw01");
		view(set, "j7_btn_confirm_dialog").performClick();
		// After setting, the screen shows the modify button instead and isPayPwd is stored as 1.
		Await.until(() -> view(data, "j7_btn_modify_pay_pw").getVisibility() == View.VISIBLE);
		assertEquals(1, prefs.getInt("isPayPwd", 0));

		view(data, "j7_btn_modify_pay_pw").performClick();
		Dialog change = ShadowDialog.getLatestDialog();
		((TextView) view(change, "j7_edit_login_old_pw")).setText("paypw01");
		((TextView) view(change, "j7_edit_login_new_pw")).setText("paypw02");
		view(change, "j7_btn_confirm_dialog").performClick();
		Await.until(() -> !change.isShowing());
		// A successful pay password change closes the dialog and shows the j7_modify_ok toast.
		assertEquals(string("j7_modify_ok"), ShadowToast.getTextOfLatestToast());

		c.pause().stop().restart().resume(); // the edit's reply still reaches the screen
		((TextView) view(data, "j7_edit_nickname")).setText("Nick5");
		// The male radio button maps to sex 1.
		view(data, "j7_radiomale").performClick();
		view(data, "j7_btn_confirm").performClick();
		Await.until(data::isFinishing);
		assertEquals("Nick5", am.getNickName());
		assertEquals(1, am.getSex());
		// The new nickname is kept both in the manager and in egame_preference.
		assertEquals("Nick5", prefs.getString("nickName", ""));
	}
}
