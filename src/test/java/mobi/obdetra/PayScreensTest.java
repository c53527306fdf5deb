/*
 * Robolectric tests for the payment screens: the check stand paying from the balance, the card
 * list with its last-charge shortcut and its load failures, the card and typed-amount charge
 * forms, pay history, the customer-service popup and the pay plugin install offer. setUp clears
 * the AccountManager2 singleton by reflection, resets AccountPayByCardActivity.activities and logs
 * in a newly named StubServer account, so each test starts with its own account. The helpers chain
 * screens together: next() takes the intent an activity launched and builds that screen, shown()
 * and awaitMessage() find dialogs, and payWith() runs the PayService request itself. Tests that
 * change shared state, such as AppConfig.SERVER_URL or the egame_preference file, do so explicitly
 * and put SERVER_URL back afterwards.
 */
package mobi.obdetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import mobi.quadelia.Await;
import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.service.PayService;
import mobi.quadelia.service.ReChargeService;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.InputChargePasswordDialog;
import mobi.quadelia.widget.MyEditText;
import mobi.quadelia.widget.SetPayPasswordDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import stub.server.StubServer;

/** The check stand, the charge screens, pay history, the service bar, the plugin install. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

	private AccountManager2 am;
	private String user;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// The private static instance field is set to null, so getInstance below builds a new
		// manager with this test's application.
		java.lang.reflect.Field f = AccountManager2.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		am = AccountManager2.getInstance(RuntimeEnvironment.getApplication());
		// This static field is reset to null before each test.
		AccountPayByCardActivity.activities = null;
		// nanoTime modulo 10^8 gives at most eight digits, e.g. pay12345678, so each test
		// registers a different user with StubServer.
		user = "pay" + (System.nanoTime() % 100000000L);
		StubServer.addAccount(user, "secret1");
		am.login2(user, "secret1");
		// login2 does not log in at once; the wait holds setUp until isLoggedIn is true.
		Await.until(am::isLoggedIn);
	}

	/**
	 * An unchecked cast to the caller's view type; a wrong type fails with ClassCastException
	 * where the result is assigned.
	 */
	private static <T extends View> T view(Activity a, String id) {
		return (T) a.findViewById(ResourceUtil.getId(a, id, "id"));
	}

	private static <T extends View> T view(Dialog d, String id) {
		// Resolved against the dialog's context, for views that live in a dialog's window.
		return (T) d.findViewById(ResourceUtil.getId(d.getContext(), id, "id"));
	}

	private static String string(String name) {
		Context c = RuntimeEnvironment.getApplication();
		return c.getString(ResourceUtil.getId(c, name, "string"));
	}

	private static SharedPreferences prefs() {
		// The preference file the tests seed and read; mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("egame_preference", 0);
	}

	private static void idleFor(long ms) {
		// Moves the main looper's clock forward by ms, running every delayed task that falls due
		// in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Checks the launched class before building it, then builds the screen from the intent so
		// its extras arrive.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The card list, loaded from the server. */
	private AccountPayByCardActivity cardList(Activity from) {
		// A null source builds the card list on its own; otherwise it comes from the intent the
		// source launched.
		AccountPayByCardActivity list = from == null
				? Robolectric.buildActivity(AccountPayByCardActivity.class).setup().get()
				: next(from, AccountPayByCardActivity.class);
		// The adapter is set only once the server's card list has arrived.
		Await.until(() -> list.cardList.getAdapter() != null);
		return list;
	}

	private static void tapCard(AccountPayByCardActivity list, int position) {
		ListView cards = list.cardList;
		// The click is passed a row view built by the adapter for that position.
		cards.performItemClick(cards.getAdapter().getView(position, null, cards), position, 0);
	}

	/** The last shown dialog of this type. */
	private static <T extends Dialog> T shown(Class<T> type) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Scans from the newest shown dialog back, so the latest dialog of the type wins; failing
		// with AssertionError makes a missing dialog read as a test failure.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (type.isInstance(dialogs.get(i))) return type.cast(dialogs.get(i));
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static AlertDialog awaitMessage(String message) {
		// Waits for a dialog with this exact message, because an earlier dialog can be the latest
		// one before the new one appears.
		Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && message.equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private CheckStandActivity checkStand(int price) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckStandActivity.class)
				.putExtra("productId", 2011).putExtra("orderSerial", "bill-" + user)
				.putExtra("productName", "gold").putExtra("productDesc", "buy gold")
				.putExtra("productPrice", price);
		return Robolectric.buildActivity(CheckStandActivity.class, intent).setup().get();
	}

	/** Enters the pay password in the dialog the pay button opens and runs the PayService it starts. */
	private void payWith(CheckStandActivity stand, String password) {
		// The pay button opens the password dialog; confirming it queues a PayService start.
		view(stand, "j7_btn_pay").performClick();
		InputChargePasswordDialog dialog = shown(InputChargePasswordDialog.class);
		((EditText) view(dialog, "j7_edit_input_charge_pw")).setText(password);
		view(dialog, "j7_btn_confirm_dialog").performClick();
		Intent pay = shadowOf(stand).getNextStartedService();
		assertEquals(PayService.class.getName(), pay.getComponent().getClassName());
		// Robolectric only records started services, so the PayService request is built and run
		// here.
		Robolectric.buildService(PayService.class, pay).create().startCommand(0, 1);
	}

	@Test
	public void checkStandSetsPayPasswordThenPaysFromBalance() {
		CheckStandActivity stand = checkStand(500);
		// no pay password yet: the set-password dialog comes first
		SetPayPasswordDialog set = shown(SetPayPasswordDialog.class);
		((EditText) view(set, "j7_edit_login_old_pw")).setText("paypw123");
		((EditText) view(set, "j7_edit_login_new_pw")).setText("paypw123");
		view(set, "j7_btn_confirm_dialog").performClick();
		// isPayPwd becomes 1 once the pay password has been saved.
		Await.until(() -> prefs().getInt("isPayPwd", 0) == 1);
		// balance 0 < 500: the charge link shows instead of the pay button
		Await.until(() -> "0".equals(((TextView) view(stand, "j7_txt_lejuan_detail")).getText().toString()));
		assertEquals(View.VISIBLE, view(stand, "j7_layout_less_lejuan").getVisibility());
		assertEquals(View.GONE, view(stand, "j7_btn_pay").getVisibility());
		assertEquals("500 乐券", ((TextView) view(stand, "j7_txt_money_detail")).getText().toString());

		// After crediting 800 and refreshing, the balance covers the price and the pay button
		// shows.
		StubServer.credit(user, 800);
		view(stand, "j7_btn_refresh").performClick();
		Await.until(() -> view(stand, "j7_btn_pay").getVisibility() == View.VISIBLE);
		payWith(stand, "wrongpw1");
		// A wrong password brings up the server's message and the pay-fail toast, and the balance
		// stays at 800.
		awaitMessage("Wrong pay password.");
		assertEquals(string("j7_pay_fail"), ShadowToast.getTextOfLatestToast());
		assertEquals(800, StubServer.balance(user));

		// The retry refreshes first and waits for the pay button to show again.
		view(stand, "j7_btn_refresh").performClick();
		Await.until(() -> view(stand, "j7_btn_pay").getVisibility() == View.VISIBLE);
		payWith(stand, "paypw123");
		awaitMessage(string("j7_pay_success"));
		// 800 - 500 = 300, both on screen and on the server.
		assertEquals("300", ((TextView) view(stand, "j7_txt_lejuan_detail")).getText().toString());
		assertEquals(300, StubServer.balance(user));
	}

	@Test
	public void cardListOffersLastChargeAndShowsLoadFailure() throws InterruptedException {
		// A last-charge record for card id 0 and amount "30".
		prefs().edit().putBoolean("isLastChargeRecord", true).putInt("lastChargeCardId", 0)
				.putString("lastChargeAmount", "30").putString("lastChargeType", "").commit();
		AccountPayByCardActivity list = cardList(null);
		assertEquals(5, list.cardList.getAdapter().getCount()); // the server's type-4 card is left out
		// 600 ms of looper time lets the last-charge panel's delayed work run before its
		// visibility is checked.
		idleFor(600);
		assertEquals(View.VISIBLE, view(list, "j7_layout_lastcharge").getVisibility());
		assertEquals("移动充值卡", ((TextView) view(list, "j7_txt_lastcardname")).getText().toString());
		assertEquals("30 元", ((TextView) view(list, "j7_txt_lastcardamount")).getText().toString());
		// Tapping the panel opens the card form in last-charge mode with the saved amount.
		view(list, "j7_layout_lastcharge").performClick();
		Intent again = shadowOf(list).getNextStartedActivity();
		assertEquals(ChargeFormByUserActivity.class.getName(), again.getComponent().getClassName());
		assertTrue(again.getBooleanExtra("isLastChargemode", false));
		assertEquals("30", again.getStringExtra("lastChargeAmount"));
		Thread.sleep(1100); // past the list's fast-click window (wall-clock time)
		// Position 4 opens the typed-amount form.
		tapCard(list, 4);
		assertEquals(ChargeAlipayFormByUserActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// SERVER_URL is a shared static, so it is saved here and restored in finally even when a
		// check fails.
		String url = AppConfig.SERVER_URL;
		try {
			// nothing listens there; then a reply that is not the card list (an image)
			for (String bad : new String[] { "http://127.0.0.1:1/api?", "http://127.0.0.1:" + StubServer.PORT + "/img/x?" }) {
				AppConfig.SERVER_URL = bad;
				// The toast is reset so that only this attempt's toast is checked.
				ShadowToast.reset();
				AccountPayByCardActivity failed = Robolectric.buildActivity(AccountPayByCardActivity.class).setup().get();
				// On a failed load the refresh button shows, the loading dialog is gone and a
				// network-error toast appears.
				Await.until(() -> view(failed, "j7_btn_refresh").getVisibility() == View.VISIBLE);
				assertFalse(failed.loadingDialog.isShowing());
				assertEquals(string("j7_network_error"), ShadowToast.getTextOfLatestToast());
			}
		} finally {
			AppConfig.SERVER_URL = url;
		}
	}

	@Test
	public void cardChargeFormChecksInputAndStartsCharge() {
		CheckStandActivity stand = checkStand(100);
		view(stand, "j7_signoff").performClick(); // "charge"
		AccountPayByCardActivity list = cardList(stand);
		// Position 0 opens the card charge form.
		tapCard(list, 0);
		ChargeFormByUserActivity form = next(list, ChargeFormByUserActivity.class);
		// Confirming without an amount brings up the j7_pls_amount toast.
		view(form, "j7_btn_confirm_charge").performClick();
		assertEquals(string("j7_pls_amount"), ShadowToast.getTextOfLatestToast());
		view(form, "j7_btn_select_amounts").performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 30
		// MyEditText wraps its EditText as child 0, which is where the text is typed.
		EditText number = (EditText) ((MyEditText) view(form, "j7_myedittext_1")).getChildAt(0);
		EditText pwd = (EditText) ((MyEditText) view(form, "j7_myedittext_2")).getChildAt(0);
		number.setText("1234");
		// A four-digit card number is refused with the card-length toast.
		view(form, "j7_btn_confirm_charge").performClick();
		assertEquals("移动充值卡的卡号应为17位", ShadowToast.getTextOfLatestToast());
		number.setText("12345678901234567");
		// With 17 digits the number is accepted and the empty password is refused next.
		view(form, "j7_btn_confirm_charge").performClick();
		assertEquals(string("j7_chargecard_pwd_null"), ShadowToast.getTextOfLatestToast());
		pwd.setText("111122223333");
		view(form, "j7_btn_confirm_charge").performClick();

		Intent charge = shadowOf(form).getNextStartedService();
		assertEquals(ReChargeService.class.getName(), charge.getComponent().getClassName());
		// The chosen 30 is sent as 3000, that is 30 × 100.
		assertEquals(3000, charge.getIntExtra("amount", 0));
		assertEquals("SZX", charge.getStringExtra("payCardType"));
		// Starting the charge finishes both the form and the card list.
		assertTrue(form.isFinishing() && list.isFinishing());
		Robolectric.buildService(ReChargeService.class, charge).create().startCommand(0, 1);
		// the check stand still open shows the server's answer: the card is not paid
		awaitMessage("The card was not accepted; nothing was charged.");
		assertEquals("failed", StubServer.order(StubServer.lastOrderId()).get("status"));
		assertEquals("30", prefs().getString("lastChargeAmount", ""));
	}

	@Test
	public void alipayFormChargesTypedAmount() {
		AccountPayByCardActivity list = cardList(null);
		tapCard(list, 4); // MO9
		Intent intent = shadowOf(list).getNextStartedActivity();
		// Not laid out: the amount rows look their views up with a blank resource type and stop there.
		ChargeAlipayFormByUserActivity form = Robolectric.buildActivity(ChargeAlipayFormByUserActivity.class,
				intent).create().start().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The form's rows: three fixed amounts, a typed amount and a button.
		assertEquals("[10, 50, 100, 0, button]", form.items.toString());
		// what a row would set (a typed amount), then the row's pay button
		form.amount = "0.29";
		new ChargeSubmitClickListener(new AlipayAmountAdapter(form, form, form.items)).onClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		// Submitting shows the j7_charge_reponse toast.
		assertEquals(string("j7_charge_reponse"), ShadowToast.getTextOfLatestToast());
		Await.until(() -> StubServer.lastOrderId() != null
				&& "MO9".equals(StubServer.order(StubServer.lastOrderId()).get("payType")));
		Map<String, String> order = StubServer.order(StubServer.lastOrderId());
		assertEquals("29", order.get("amount")); // rounded, not truncated to 28
		assertEquals("unpaid", order.get("status"));
		// The pay type is kept in the preferences as the last charge type.
		assertEquals("MO9", prefs().getString("lastChargeType", ""));
		// an amount past int while typing marks overLimit, with or without a dot
		AlipayAmountViewHolder views = new AlipayAmountViewHolder(form);
		views.amountInput = new EditText(form);
		views.maxAmountView = new TextView(form);
		// Both typed values exceed Integer.MAX_VALUE (2147483647); overLimit is cleared before
		// each one so each case proves itself.
		for (String typed : new String[] { "12345678901", "12345678901.5" }) {
			form.overLimit = false;
			new ChargeAmountWatcher(new AlipayAmountAdapter(form, form, form.items), views).onTextChanged(typed, 0, 0, 1);
			assertTrue(typed, form.overLimit);
		}
		// the order reaches AlipayPayCallback, whose branches test blank literals: no provider opens
		idleFor(500);
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void payHistoryListsCharges() {
		StubServer.issueCard("998877", "pw");
		// The charge goes straight through the account manager, and the wait lasts until the
		// server's balance reaches 2000.
		am.cardCharge(2000, "998877", "pw", "SZX");
		Await.until(() -> StubServer.balance(user) == 2000);
		PayHistoryActivity history = Robolectric.buildActivity(PayHistoryActivity.class).setup().get();
		ListView rows = view(history, "j7_listview_history");
		Await.until(() -> rows.getAdapter() != null);
		assertEquals(1, rows.getAdapter().getCount());
		String row = (String) rows.getAdapter().getItem(0);
		// The single row ends with the card type, its paid state and the amount.
		assertTrue(row, row.endsWith("charge SZX (paid) 2000 乐券"));
	}

	@Test
	public void serviceBarOpensPopupDialerAndHistory() {
		AccountPayByCardActivity list = cardList(null);
		WindowManager wm = (WindowManager) list.getSystemService(Context.WINDOW_SERVICE);
		// Counts the window manager's views first, because the popup is added there as its own
		// window.
		int windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size();
		view(list, "j7_custom_service").performClick();
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		assertEquals(windows + 1, views.size());
		View popup = views.get(views.size() - 1);
		popup.findViewById(ResourceUtil.getId(list, "j7_btn_detail_custom_service", "id")).performClick();
		Intent dial = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent's number comes from the j7_service_phone_number string.
		assertEquals("tel:" + string("j7_service_phone_number"), dial.getDataString());
		popup.findViewById(ResourceUtil.getId(list, "j7_btn_close", "id")).performClick();
		// Closing the popup removes its window, bringing the count back.
		assertEquals(windows, ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().size());
		// The records icon opens PayHistoryActivity.
		view(list, "j7_img_records").performClick();
		next(list, PayHistoryActivity.class);
	}

	@Test
	public void alipayFormOffersPayPluginInstall() {
		AccountPayByCardActivity list = cardList(null);
		tapCard(list, 3); // Alipay: the form checks for the secure-pay plugin first
		ChargeAlipayFormByUserActivity form = Robolectric.buildActivity(ChargeAlipayFormByUserActivity.class,
				shadowOf(list).getNextStartedActivity()).create().start().get(); // not laid out (see alipayFormChargesTypedAmount)
		AlertDialog offer = awaitMessage(string("confirm_install"));
		// Accepting the offer launches a view intent for an .apk file with the apk MIME type.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getDataString().endsWith(".apk"));

		// once the plugin's package is recorded and installed, nothing is offered
		PackageInfo plugin = new PackageInfo();
		plugin.packageName = "test.secure.pay";
		shadowOf(form.getPackageManager()).installPackage(plugin);
		// The plugin's package is both installed and recorded under payPluginPackage.
		prefs().edit().putString("payPluginPackage", "test.secure.pay").commit();
		int dialogs = ShadowDialog.getShownDialogs().size();
		assertTrue(new mobi.quadelia.pay.ApkInstaller(form).ensureInstalled());
		// ensureInstalled returns true and no new dialog is shown.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}
}
