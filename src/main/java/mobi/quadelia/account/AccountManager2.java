/*
 * Keeps the signed-in account's state for an Android app and sends account, payment, update and
 * app-list requests to a server. A single instance from getInstance loads cached profile fields
 * from the "egame_preference" preferences and makes sure an AES key is stored there under "akey".
 * That key encrypts passwords kept on the device (pwd, tempPwd, newPwd), and getPassword and
 * readEncrypted decrypt them. Most request methods build a GET query from mac, userId and the
 * batch id, start an HttpTask and return at once. Their results reach callers through handler
 * classes and the listener lists held here, not through return values; only checkEnforceUpdate
 * waits for its reply.
 */
package mobi.quadelia.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import mobi.quadelia.model.AppInfo;
import mobi.quadelia.net.HttpTask;
import mobi.quadelia.sdk.J7Control;
import mobi.quadelia.util.ByteCodec;
import mobi.quadelia.util.CommonUtils;
import mobi.quadelia.util.EGameConstants;
import mobi.quadelia.util.PasswordEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final with a private constructor, so every instance comes from getInstance and all callers share
 * one set of fields and listener lists.
 */
public final class AccountManager2
{
	/* Password types */
	public static final int ACCOUNT_PWD = 0;
	/**
	 * Password types passed to changePassword. Only ACCOUNT_PWD is checked against the locally
	 * stored encrypted password before the request is sent; CHARGE_PWD goes straight to the
	 * server.
	 */
	public static final int CHARGE_PWD = 1;
	
	/* Registration and login fields */
	String mac = "";
	String userName = null;
	String nickName = null;
	String phoneNumber = null;
	/**
	 * Starts null. It is appended, after encoding, to the encoded password in payApp,
	 * changePassword and setPayPassword. While it is null, that step throws inside their try
	 * block, and the encoded password is sent without the salt part.
	 */
	String salt = null;
	String photoUrl = null;
	String tempName = "";
	String tempPhone = "";
	int photo = 0;
	int sex = 0;
	int userId = 0;
	/**
	 * When true, login2 reports success to every login listener without contacting the server.
	 * logout clears it.
	 */
	boolean loggedIn = false;
	int pendingCount = 0;
	/**
	 * Loaded from the isPWDProtection preference key, which differs from the field name.
	 */
	int pwdProtection = 0;
	private String password = "";
	/**
	 * Sent with the payByQihoo and bind360User requests. bind360User reads these fields through
	 * the static instance, which is always this same object.
	 */
	String qhUserId = "";
	String qhUserName = "";
	
	/** The download URL. */
	private String downUrl = "";
	
	/** The update description. */
	private String description = "";
	
	/* Listeners and callbacks */
	List versionCheckListeners = new ArrayList();
	/**
	 * Raw lists. Each add method checks contains first, so a listener is held once and notified
	 * once per event.
	 */
	List loginListeners = new ArrayList();
	List accountCallbacks = new ArrayList();
	List payListeners = new ArrayList();
	List bindListeners = new ArrayList();
	List appListeners = new ArrayList();
	List qihooOrderListeners = new ArrayList();
	/**
	 * Single-slot callbacks: a setter replaces the previous one instead of adding to a list.
	 */
	QuickRegListener quickCallback = null;
	ResultCallback helpQuestionCallback = null;
	RegisterCallback registerCallback = null;
	/**
	 * Replaced on every getInstance call, so later requests and preference reads use the context
	 * of the latest caller.
	 */
	Context context;
	
	/** The account manager's instance. */
	private static AccountManager2 instance = null;
	
	/**
	 * Gets the single instance of accountManager2.
	 * 
	 * @param context the context
	 * @return single instance of accountManager2
	 */
	public static AccountManager2 getInstance(Context context)
	{
		// Lazy singleton. The first context builds the instance and loads its state; later calls
		// reuse that state but swap in the new context.
		if (instance == null) instance = new AccountManager2(context);
		instance.context = context;
		return instance;
	}
	
	/** The last error code. */
	int lastError = 0;
	
	/**
	 * Instantiates a new account manager2.
	 * 
	 * @param context the context
	 */
	private AccountManager2(Context context)
	{
		this.context = context;
		SharedPreferences settings;
		settings = context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
		String akey = settings.getString("akey", "");
		// The key is generated once and reused across launches. Every encrypted preference value
		// depends on it, so replacing it leaves stored pwd, tempPwd and pwd_ entries
		// undecryptable, and readEncrypted and getPassword then fall back to "".
		if (akey.length() == 0)
		{
			try
			{
				KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
				// A 128-bit AES key. ByteCodec turns the raw key bytes into a string so it can be
				// kept as a preference.
				keyGenerator.init(128);
				akey = ByteCodec.encode(keyGenerator.generateKey().getEncoded());
				settings.edit().putString("akey", akey).commit();
			}
			catch (NoSuchAlgorithmException e)
			{
				// On failure no key is stored, and because akey is still empty the next
				// construction in a new process tries again.
				e.printStackTrace();
			}
		}
		mac = settings.getString("mac", "");
		userName = settings.getString("userName", "");
		userId = settings.getInt("userId", 0);
		sex = settings.getInt("sex", 0);
		photo = settings.getInt("photo", 0);
		photoUrl = settings.getString("photoUrl", "");
		// Defaults to the localized guest string resource when no nickname has been saved.
		nickName = settings.getString("nickName", context.getResources().getString(
				CommonUtils.getResourceId(context, "j7_guest", "string")));
		phoneNumber = settings.getString("phoneNumber", "");
		pwdProtection = settings.getInt("isPWDProtection", 0);
	}
	
	/**
	 * Registers a quick account for this device.
	 * 
	 * @param manager the account manager
	 */
	static void quickRegister(AccountManager2 manager)
	{
		// Static and given the manager explicitly. The reply goes to QuickRegisterHandler, which
		// receives the same manager.
		String str = EGameConstants.SERVER_URL + "method=" + "accountQuickRegister" + "&mac="
				+ manager.mac + "&batchId=" + CommonUtils.getBatchId(manager.context);
		CommonUtils.log("e", "AccountManager", "quickRegister");
		HttpTask httpTask = HttpTask.create(manager.context, str);
		httpTask.setShowProgress(false);
		httpTask.execute(new QuickRegisterHandler(manager));
	}
	
	/**
	 * Clear register callback will set the registration listener to null.
	 */
	public final void clearRegisterCallback()
	{
		this.registerCallback = null;
	}
	
	/**
	 * Read encrypted.
	 * 
	 * @param key the shared preference key
	 * @return the decrypted value
	 */
	public final String readEncrypted(String key)
	{
		SharedPreferences prefs;
		prefs = context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
		// A missing preference reads as "", which skips decryption and returns "".
		String value = prefs.getString(key, "");
		String akey = prefs.getString("akey", "");
		if (value.length() > 0)
		{
			try
			{
				Cipher cipher = Cipher.getInstance("AES");
				byte[] k = ByteCodec.decode(akey);
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
				// Any decryption failure is only printed and falls through to the final return of
				// "", so callers cannot tell a missing value from an unreadable one.
				byte[] clear = cipher.doFinal(ByteCodec.decode(value));
				// new String uses the platform default charset, matching the getBytes calls used
				// when these values were encrypted.
				return new String(clear);
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchPaddingException e)
			{
				e.printStackTrace();
			}
			catch (InvalidKeyException e)
			{
				e.printStackTrace();
			}
			catch (IllegalBlockSizeException e)
			{
				e.printStackTrace();
			}
			catch (BadPaddingException e)
			{
				e.printStackTrace();
			}
		}
		return "";
	}
	
	/**
	 * Starts an async registration. It keeps an AES-encrypted copy of the plain password under
	 * tempPwd, then sends the PasswordEncoder form with the URL-encoded user name and phone
	 * number. RegisterHandler receives the reply.
	 */
	public final void register(String userName, String password, String phoneNumber, int photo,
			int sex)
	{
		String encryptPWD = "";
		String guest = context.getResources().getString(
				CommonUtils.getResourceId(context, "j7_guest", "string"));
		SharedPreferences prefs = context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
		try
		{
			Cipher cipher = Cipher.getInstance("AES");
			byte[] k = ByteCodec.decode(prefs.getString("akey", ""));
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
			byte[] b = cipher.doFinal(password.getBytes());
			encryptPWD = ByteCodec.encode(b);
			// Written with commit, so the encrypted value is on disk before the request starts.
			prefs.edit().putString("tempPwd", encryptPWD).commit();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchPaddingException e)
		{
			e.printStackTrace();
		}
		catch (InvalidKeyException e)
		{
			e.printStackTrace();
		}
		catch (IllegalBlockSizeException e)
		{
			e.printStackTrace();
		}
		catch (BadPaddingException e)
		{
			e.printStackTrace();
		}
		try
		{
			byte[] b = password.getBytes();
			// The server receives this encoding, not the AES form stored above. If encoding or
			// URL-encoding throws, the remaining steps of this block are skipped and the values
			// they would have replaced are sent unchanged.
			encryptPWD = PasswordEncoder.encode(b);
			userName = java.net.URLEncoder.encode(userName, "UTF-8");
			phoneNumber = java.net.URLEncoder.encode(phoneNumber, "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The phone number travels in the email parameter, and the nickname sent is always the
		// guest string, whatever the caller set.
		String str = "method=" + "accountRegister" + "&mac=" + mac + "&userName=" + userName
				+ "&pwd=" + encryptPWD + "&photo=" + photo + "&sex=" + sex + "&nickName=" + guest
				+ "&email=" + phoneNumber + "&batchId=" + CommonUtils.getBatchId(context);
		CommonUtils.log("e", "AccountManager", "accountRegister");
		HttpTask httpTask = HttpTask.create(context, EGameConstants.SERVER_URL + str);
		httpTask.setShowProgress(false);
		httpTask.execute(new RegisterHandler(this));
	}
	
	/**
	 * Pay by qihoo.
	 * 
	 * @param appId the application id of the item to be paid.
	 * @param amount the amount.
	 * @param merOrderId the merchant order id.
	 * @param merRemark the merchant remark.
	 */
	public final boolean payByQihoo(int appId, int amount, String merOrderId, String merRemark)
	{
		String remark = "";
		try
		{
			// If URL-encoding fails, remark stays "" and the request is still sent.
			remark = java.net.URLEncoder.encode(merRemark, "UTF-8");
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		
		String str = "method=" + "payToAppByQihoo" + "&customType=yyh" + "&userId=" + userId
				+ "&amount=" + amount + "&merOrderId=" + merOrderId + "&appId=" + appId
				+ "&merRemark=" + remark + "&mac=" + mac + "&batchId=" + CommonUtils.getBatchId(context)
				+ "&qhUserId=" + qhUserId + "&qhUserName=" + qhUserName;
		HttpTask httpTask = HttpTask.create(context, EGameConstants.PAY_URL + str);
		httpTask.setShowProgress(false);
		httpTask.execute(new QihooPayHandler(this));
		// Always returns false; the payment outcome arrives through QihooPayHandler.
		return false;
	}
	
	/**
	 * Pay app.
	 * 
	 * @param appId the application id of the item to be paid.
	 * @param password the payment password.
	 * @param amount the amount.
	 * @param merOrderId the merchant order id.
	 * @param merRemark the merchant remark.
	 */
	public final boolean payApp(int appId, String password, int amount, String merOrderId,
			String merRemark)
	{
		String encodedPwd = "";
		String remark = "";
		try
		{
			remark = java.net.URLEncoder.encode(merRemark, "UTF-8");
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			// The password sent is the encoded password followed by the encoded salt, the same
			// two-part form used by changePassword and setPayPassword.
			encodedPwd = PasswordEncoder.encode(password.getBytes());
			encodedPwd = encodedPwd + PasswordEncoder.encode(salt.getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		String str = "method=" + "payToApp" + "&appId=" + appId + "&userId=" + userId + "&pwd="
				+ encodedPwd + "&amount=" + amount + "&merOrderId=" + merOrderId + "&merRemark="
				+ remark + "&mac=" + mac + "&batchId=" + CommonUtils.getBatchId(context);
		HttpTask httpTask = HttpTask.create(context, EGameConstants.PAY_URL + str);
		httpTask.setShowProgress(false);
		httpTask.execute(new PayToAppHandler(this));
		// Returns false even when the request was started; PayToAppHandler delivers the result.
		return false;
	}
	
	/**
	 * Write password help question.
	 * 
	 * @param question the question.
	 * @param answer the answer.
	 */
	public final boolean setHelpQuestion(String question, String answer)
	{
		String pwdQuestion = "";
		String pwdAnswer = "";
		try
		{
			pwdQuestion = java.net.URLEncoder.encode(question, "UTF-8");
			pwdAnswer = java.net.URLEncoder.encode(answer, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			CommonUtils.log("e", "", "URLEncoder Err");
			e.printStackTrace();
		}
		String str = "method=" + "accountPwdProtect" + "&userId=" + userId
				+ "&PWDProtection=" + pwdQuestion + "?" + pwdAnswer;
		CommonUtils.log("e", "AccountManager", "setPasswordHelpQuestion");
		HttpTask httpTask = HttpTask.create(context, EGameConstants.SERVER_URL + str);
		httpTask.setShowProgress(false);
		httpTask.execute(new PasswordProtectHandler(this));
		// Always returns false; the server's answer is handled by PasswordProtectHandler.
		return false;
	}
	
	/**
	 * Change password.
	 * 
	 * @param oldPwd the old password.
	 * @param newPwd the new password.
	 * @param pwdType the password type.
	 */
	public final boolean changePassword(String oldPwd, String newPwd, int pwdType)
	{
		String oldEncoded = "";
		String newEncoded = "";
		SharedPreferences settings;
		settings = context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
		// PWDTime holds the lock start in epoch seconds. A missing value reads as 0, so the
		// difference equals the current time in seconds and the check passes.
		long pwdTime = settings.getLong("PWDTime", 0L);
		// Changes are locked for 12 hours after too many failed attempts
		if (new Date().getTime() / 1000L - pwdTime < 43200L)
		{
			// Example: PWDTime 1000 and now 40000 give 39000, still locked. From now 44200 the
			// difference reaches 43200 and the change may proceed.
			lastError = 6;
			return false;
		}
		// Once the lock window has passed the timestamp is dropped, so later calls go straight
		// past the check.
		settings.edit().remove("PWDTime").commit();
		if (pwdType == ACCOUNT_PWD)
		{
			String akey = settings.getString("akey", "");
			String pwd = settings.getString("pwd", "");
			// The local comparison needs both the key and the stored encrypted password. Without
			// either it fails with lastError 8 and sends no request.
			if (akey.length() == 0 || pwd.length() == 0)
			{
				lastError = 8;
				return false;
			}
			try
			{
				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ByteCodec.decode(akey), "AES"));
				// The old password is verified by encrypting it with the same key and comparing
				// ciphertext strings with the stored pwd. This works only because the encryption
				// gives identical output for identical input and key.
				oldEncoded = ByteCodec.encode(cipher.doFinal(oldPwd.getBytes()));
				if (!oldEncoded.equals(pwd))
				{
					// Failed attempts are counted in preferences, so they survive restarts.
					// Example: a stored count of 4 plus this miss reaches 5, which records the
					// lock time and resets the counter, blocking changes for the next 43200
					// seconds.
					int i = settings.getInt("PWDFailed", 0);
					settings.edit().putInt("PWDFailed", i + 1).commit();
					if (i + 1 >= 5)
					{
						settings.edit().putLong("PWDTime", new Date().getTime() / 1000L).commit();
						settings.edit().remove("PWDFailed").commit();
					}
					lastError = 7;
					return false;
				}
				// The new password is kept encrypted as newPwd together with its type; the stored
				// pwd itself is left unchanged here.
				settings.edit().putString("newPwd",
						ByteCodec.encode(cipher.doFinal(newPwd.getBytes()))).commit();
				settings.edit().putInt("pwdType", ACCOUNT_PWD).commit();
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
				return false;
			}
			catch (NoSuchPaddingException e)
			{
				e.printStackTrace();
				return false;
			}
			catch (InvalidKeyException e)
			{
				e.printStackTrace();
				return false;
			}
			catch (IllegalBlockSizeException e)
			{
				e.printStackTrace();
				return false;
			}
			catch (BadPaddingException e)
			{
				e.printStackTrace();
				return false;
			}
		}
		try
		{
			// Both password types reach this point. oldEncoded is overwritten with the salted
			// server form, replacing the AES value used for the local comparison.
			oldEncoded = PasswordEncoder.encode(oldPwd.getBytes());
			oldEncoded = oldEncoded + PasswordEncoder.encode(salt.getBytes());
			newEncoded = PasswordEncoder.encode(newPwd.getBytes());
			newEncoded = newEncoded + PasswordEncoder.encode(salt.getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		String str = "method=" + "accountPwdChange" + "&mac=" + mac + "&userId=" + userId
				+ "&type=" + pwdType + "&oldPwd=" + oldEncoded + "&newPwd=" + newEncoded;
		HttpTask httpTask = HttpTask.create(context, EGameConstants.SERVER_URL + str);
		httpTask.setShowProgress(false);
		httpTask.execute(new PasswordChangeHandler(this));
		// true only means the request was started; PasswordChangeHandler reports the server's
		// verdict.
		return true;
	}
	
	/**
	 * Charges the account with a card.
	 * 
	 * @param orderAmount the order amount
	 * @param cardNumber the card number
	 * @param cardPwd the card password
	 * @param payType the charge card type
	 */
	public final boolean cardCharge(int orderAmount, String cardNumber, String cardPwd,
			String payType)
	{
		CommonUtils.log("e", "AccountManager", "accountCharge:" + orderAmount);
		String str = EGameConstants.PAY_URL + "method=" + "accountCharge" + "&userId=" + userId
				+ "&orderAmount=" + orderAmount + "&cardNumber=" + cardNumber + "&cardPwd="
				+ cardPwd + "&mac=" + mac + "&batchId=" + CommonUtils.getBatchId(context)
				+ "&payType=" + payType;
		// The logged copy replaces the card password with *** so it is not written to the log,
		// while the request itself uses the unmasked URL.
		CommonUtils.log("e", "", "accountCharge = "
				+ str.replace("&cardPwd=" + cardPwd, "&cardPwd=***"));
		HttpTask httpTask = HttpTask.create(context, str);
		httpTask.setShowProgress(false);
		httpTask.execute(new CardChargeHandler(this));
		// Returns true once the request starts; CardChargeHandler receives the outcome.
		return true;
	}
	
	/**
	 * Charges the account with the given pay type.
	 * 
	 * @param orderAmount the order amount
	 * @param payType the pay type
	 */
	public final Boolean charge(int orderAmount, String payType)
	{
		String str = null;
		CommonUtils.log("e", "a", "=" + payType);
		// payType must be non-null. Only "AP" and "MO9" build a URL, and AP also sends the subject
		// from CommonUtils and a fixed body of "game".
		if (payType.equals("AP"))
		{
			str = EGameConstants.PAY_URL + "method=" + "accountCharge" + "&userId=" + userId
					+ "&orderAmount=" + orderAmount + "&mac=" + mac + "&subject="
					+ CommonUtils.getPaySubject(context) + "&body=" + "game" + "&batchId="
					+ CommonUtils.getBatchId(context) + "&payType=" + payType;
		}
		else if (payType.equals("MO9"))
		{
			str = EGameConstants.PAY_URL + "method=" + "accountCharge" + "&userId=" + userId
					+ "&orderAmount=" + orderAmount + "&mac=" + mac + "&batchId="
					+ CommonUtils.getBatchId(context) + "&payType=" + payType;
		}
		CommonUtils.log("e", "", "accountCharge = " + str);
		HttpTask httpTask = HttpTask.create(context, str);
		httpTask.setShowProgress(false);
		httpTask.execute(new ChargeHandler(this, payType));
		// Always true; the charge outcome reaches ChargeHandler, which is also given payType.
		return true;
	}
	
	/**
	 * Updates nickname, photo and sex in memory before sending, so the getters show the new values
	 * even if the server rejects them. phoneNumber is only sent, as the email parameter, and
	 * nothing is written to preferences here.
	 */
	public final void editProfile(String nickName, String phoneNumber, int photo, int sex)
	{
		this.nickName = nickName;
		this.photo = photo;
		this.sex = sex;
		String nickname = "";
		try
		{
			nickname = java.net.URLEncoder.encode(nickName, "UTF-8");
		}
		catch (UnsupportedEncodingException e1)
		{
			CommonUtils.log("e", "", "URLEncoder Err");
			e1.printStackTrace();
		}
		String str = "method=" + "accountEdit" + "&userId=" + userId + "&photo=" + photo
				+ "&sex=" + sex + "&nickName=" + nickname + "&email=" + phoneNumber;
		CommonUtils.log("e", "AccountManager", "accountEdit");
		HttpTask httpTask = HttpTask.create(context, EGameConstants.SERVER_URL + str);
		httpTask.setShowProgress(false);
		httpTask.execute(new EditProfileHandler(this));
	}
	
	/**
	 * Adds the bind listener.
	 * 
	 * @param listener the listener
	 */
	public final void addBindListener(AccountBindListener listener)
	{
		// The contains check keeps a listener from being registered twice.
		if (!bindListeners.contains(listener)) bindListeners.add(listener);
	}

	/**
	 * Removes the bind listener.
	 * 
	 * @param listener the listener
	 */
	public final void removeBindListener(AccountBindListener listener)
	{
		// Removing a listener that was never added does nothing.
		if (bindListeners.contains(listener)) bindListeners.remove(listener);
	}

	/**
	 * Bind user name and password with a 360 account.
	 * 
	 * @param userName the user name
	 * @param pwd the password
	 * @param bindType the bind type
	 */
	public final void bind360User(String userName, String pwd, String bindType)
	{
		// Reads the qh fields through the static instance, which is this object because the
		// private constructor is reached only from getInstance.
		String bindUserId = instance.qhUserId;
		String bindUserName = instance.qhUserName;
		String encPwd = pwd;
		byte[] bytes = encPwd.getBytes();
		try
		{
			// The password is encoded without the salt, as in login2 and register.
			encPwd = PasswordEncoder.encode(bytes);
			userName = java.net.URLEncoder.encode(userName, "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		String str = "method=" + "get360UserBind" + "&qhUserId=" + bindUserId + "&qhUserName="
				+ bindUserName + "&userName=" + userName + "&pwd=" + encPwd + "&batchId="
				+ CommonUtils.getBatchId(context) + "&mac=" + mac;
		// bindType must be non-null. It is sent only when it equals "auto"; any other value sends
		// no bindType parameter.
		if (bindType.equals("auto")) str = str + "&bindType=" + bindType;
		HttpTask httpTask = HttpTask.create(context, EGameConstants.SERVER_URL + str);
		httpTask.setShowProgress(false);
		httpTask.execute(new BindHandler(this));
	}
	
	/**
	 * Adds the pay listener.
	 * 
	 * @param listener the listener
	 */
	public final void addPayListener(AccountPayListener listener)
	{
		// Same duplicate guard as the other listener lists; removePayListener below mirrors it.
		if (!payListeners.contains(listener)) payListeners.add(listener);
	}

	/**
	 * Removes the pay listener.
	 * 
	 * @param listener the listener
	 */
	public final void removePayListener(AccountPayListener listener)
	{
		if (payListeners.contains(listener)) payListeners.remove(listener);
	}

	/**
	 * Adds the account callback.
	 * 
	 * @param listener the listener
	 */
	public final void addAccountCallback(AccountCallback listener)
	{
		if (!accountCallbacks.contains(listener)) accountCallbacks.add(listener);
	}
	
	/**
	 * Removes the account callback.
	 * 
	 * @param listener the listener
	 */
	public final void removeAccountCallback(AccountCallback listener)
	{
		if (accountCallbacks.contains(listener)) accountCallbacks.remove(listener);
	}
	
	/**
	 * Sets the callback for the result of setHelpQuestion.
	 * 
	 * @param callback the callback
	 */
	public final void setHelpQuestionCallback(ResultCallback callback)
	{
		this.helpQuestionCallback = callback;
	}
	
	/**
	 * Add an app listener.
	 * 
	 * @param listener the listener
	 */
	public final void addAppListener(AppListener listener)
	{
		if (!appListeners.contains(listener)) appListeners.add(listener);
	}
	
	/**
	 * Removes the app listener.
	 * 
	 * @param listener the listener
	 */
	public final void removeAppListener(AppListener listener)
	{
		if (appListeners.contains(listener)) appListeners.remove(listener);
	}
	
	/**
	 * Adds the Qihoo order listener.
	 * 
	 * @param listener the listener
	 */
	public final void addQihooOrderListener(QihooOrderListener listener)
	{
		if (!qihooOrderListeners.contains(listener)) qihooOrderListeners.add(listener);
	}
	
	/**
	 * Removes the Qihoo order listener.
	 * 
	 * @param listener the listener
	 */
	public final void removeQihooOrderListener(QihooOrderListener listener)
	{
		if (qihooOrderListeners.contains(listener)) qihooOrderListeners.remove(listener);
	}
	
	/**
	 * Sets the quick register callback.
	 * 
	 * @param callback the listener
	 */
	public final void setQuickCallback(QuickRegListener callback)
	{
		this.quickCallback = callback;
	}
	
	/**
	 * Logs in with a ticket.
	 * 
	 * @param ticket the ticket
	 */
	public final void loginByTicket(String ticket)
	{
		// The app id and key come from string resources looked up by name through CommonUtils and
		// are sent in the query. TicketLoginHandler handles the reply.
		String appId = context.getResources().getString(
				CommonUtils.getResourceId(context, "yyh_app_id", "string"));
		String appKey = context.getResources().getString(
				CommonUtils.getResourceId(context, "yyh_app_key", "string"));
		String login_url = EGameConstants.SERVER_URL + "method=" + "yyhUserLoginValid"
				+ "&ticket=" + ticket + "&mac=" + mac + "&batchId=" + CommonUtils.getBatchId(context)
				+ "&yyhAppId=" + appId + "&yyhAppKey=" + appKey;
		HttpTask httpTask = HttpTask.create(context, login_url);
		httpTask.setShowProgress(false);
		httpTask.execute(new TicketLoginHandler(this));
	}
	
	/**
	 * Logs in with user name and password.
	 * 
	 * @param userName the user name.
	 * @param pwd the pwd
	 */
	public final boolean login2(String userName, String pwd)
	{
		// Returns true when already logged in or when a request was started, and false after an
		// immediate failure. In the first three cases listeners are called synchronously before
		// returning, and null entries are skipped.
		boolean result = false;
		String encUserName = userName;
		String encPwd = pwd;
		SharedPreferences settings = context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
		// An existing session short-circuits: no request is sent and every listener gets success.
		if (loggedIn)
		{
			result = true;
			for (int i = 0; i < loginListeners.size(); i++)
			{
				if (loginListeners.get(i) != null) ((LoginListener) loginListeners.get(i)).login(
						true, "");
			}
		}
		else if (encUserName.length() == 0)
		{
			// An empty user name fails at once with lastError 9.
			lastError = 9;
			for (int i = 0; i < loginListeners.size(); i++)
			{
				if (loginListeners.get(i) != null) ((LoginListener) loginListeners.get(i)).login(
						false, "");
			}
		}
		else
		{
			// A quick-registered user logs in with the user name as password
			if (encUserName.equals(settings.getString("quickUser", "")) && encPwd.length() == 0)
			{
				// Example: with quickUser stored as "u123", login2("u123", "") tries the password
				// "u123".
				encPwd = encUserName;
			}
			if (encPwd.length() == 0)
			{
				// Reached when there is still no password, that is, for a user other than the
				// quick user with an empty password.
				lastError = 8;
				for (int i = 0; i < loginListeners.size(); i++)
				{
					if (loginListeners.get(i) != null)
					{
						((LoginListener) loginListeners.get(i)).login(false, "");
					}
				}
			}
			else
			{
				byte[] b = encPwd.getBytes();
				try
				{
					Cipher cipher = Cipher.getInstance("AES");
					byte k[] = ByteCodec.decode(settings.getString("akey", ""));
					cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
					b = cipher.doFinal(b);
					String str = ByteCodec.encode(b);
					// tempPwd holds the AES form of the password being tried and is overwritten on
					// every attempt. As elsewhere, crypto failures are only printed and the
					// request is still sent.
					settings.edit().putString("tempPwd", str).commit();
				}
				catch (NoSuchAlgorithmException e)
				{
					e.printStackTrace();
				}
				catch (NoSuchPaddingException e)
				{
					e.printStackTrace();
				}
				catch (InvalidKeyException e)
				{
					e.printStackTrace();
				}
				catch (IllegalBlockSizeException e)
				{
					e.printStackTrace();
				}
				catch (BadPaddingException e)
				{
					e.printStackTrace();
				}
				try
				{
					// The server gets the PasswordEncoder form, without the salt.
					encPwd = PasswordEncoder.encode(encPwd.getBytes());
					encUserName = java.net.URLEncoder.encode(encUserName, "UTF-8");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				String str = "method=" + "accountLogin" + "&mac=" + mac + "&userName="
						+ encUserName + "&pwd=" + encPwd + "&batchId=" + CommonUtils.getBatchId(context);
				CommonUtils.log("e", "AccountManager", "login");
				HttpTask httpTask = HttpTask.create(context, EGameConstants.SERVER_URL + str);
				httpTask.setShowProgress(false);
				httpTask.execute(new LoginHandler(this));
				result = true;
			}
		}
		return result;
	}
	
	public final boolean isLoggedIn()
	{
		return loggedIn;
	}
	
	/**
	 * Sets the payment password.
	 * 
	 * @param password the new pay password.
	 */
	public final boolean setPayPassword(String password)
	{
		String encodedPwd = "";
		context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
		try
		{
			// Sends the salted two-part form: encoded password followed by encoded salt.
			encodedPwd = PasswordEncoder.encode(password.getBytes());
			encodedPwd = encodedPwd + PasswordEncoder.encode(salt.getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		String str = "method=" + "accountPayPwd" + "&mac=" + mac + "&userId=" + userId + "&pwd="
				+ encodedPwd;
		HttpTask httpTask = HttpTask.create(context, EGameConstants.SERVER_URL + str);
		httpTask.setShowProgress(false);
		httpTask.execute(new PayPasswordHandler(this));
		// true means only that the request was started; PayPasswordHandler receives the reply.
		return true;
	}
	
	/**
	 * Query the current account balance.
	 */
	public final int queryBalance()
	{
		String str = "method=" + "accountBalance" + "&userId=" + userId;
		HttpTask httpTask = HttpTask.create(context, EGameConstants.PAY_URL + str);
		httpTask.setShowProgress(false);
		httpTask.execute(new BalanceHandler(this));
		// Always -1; the balance itself arrives through BalanceHandler.
		return -1;
	}
	
	/**
	 * Sync installed apps.
	 */
	public final void syncInstalledApps()
	{
		List localApps = CommonUtils.getInstalledApps(context);
		JSONObject requestedJSON = new JSONObject();
		JSONArray appInfosJSON = new JSONArray();
		Iterator iterator = localApps.iterator();
		while (iterator.hasNext())
		{
			JSONObject jsonObject = new JSONObject();
			AppInfo item = (AppInfo) iterator.next();
			try
			{
				jsonObject.put("package", item.packageName);
				// The version is name and code joined by '#'; for example, name 1.2 and code 5
				// give "1.2#5". embeded is 1 for embedded apps and 2 otherwise.
				jsonObject.put("version", item.versionName + "#" + item.versionCode);
				jsonObject.put("embeded", (item.embedded) ? 1 : 2);
				CommonUtils.log("e", "local app:", "package: " + item.packageName + " version: "
						+ item.versionName);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			// An item is added even when a put failed, so that entry may lack the later fields.
			appInfosJSON.put(jsonObject);
		}
		// With no installed apps the body stays "{}", without list or size.
		if (localApps.size() > 0)
		{
			try
			{
				requestedJSON.put("list", appInfosJSON);
				requestedJSON.put("size", localApps.size());
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		String body = requestedJSON.toString();
		String str = "method=" + "appInstalledListSync" + "&mac=" + mac;
		// For one specific host package name the request is marked with embededType=1, as in
		// checkVersion.
		if (CommonUtils.getHostPackageName(context).equals("com.embeded.imodjoy7")) str += "&embededType=1";
		HttpTask httpTask = HttpTask.create(context, EGameConstants.SERVER_URL + str);
		httpTask.setShowProgress(false);
		// The JSON goes as POST data while method and mac stay in the query string.
		// AppListSyncHandler gets the reply.
		httpTask.setPostData(body);
		httpTask.execute(new AppListSyncHandler(this));
	}
	
	/**
	 * Adds the version check listener.
	 * 
	 * @param listener the listener
	 */
	public final void addVersionCheckListener(VersionCheckListener listener)
	{
		if (!versionCheckListeners.contains(listener)) versionCheckListeners.add(listener);
	}
	
	/**
	 * Removes the version check listener.
	 * 
	 * @param listener the listener
	 */
	public final void removeVersionCheckListener(VersionCheckListener listener)
	{
		if (versionCheckListeners.contains(listener)) versionCheckListeners.remove(listener);
	}
	
	/**
	 * Adds the account login callback.
	 * 
	 * @param listener the listener
	 */
	public final void addLoginListener(LoginListener listener)
	{
		if (!loginListeners.contains(listener)) loginListeners.add(listener);
	}
	
	/**
	 * Removes the account login callback.
	 * 
	 * @param listener the listener
	 */
	public final void removeLoginListener(LoginListener listener)
	{
		if (loginListeners.contains(listener)) loginListeners.remove(listener);
	}
	
	/**
	 * Checks register.
	 */
	public final void checkRegister()
	{
		CommonUtils.log("e", "AccountManager", "registerCheck");
		// The constructor loads userName with "" as default, so it is never null afterwards and
		// this test effectively depends on userId alone. A saved account logs in again with its
		// decrypted stored password.
		if (userName != null && userId != 0)
		{
			login2(userName, getPassword());
		}
		else
		{
			// Without a saved account the server is asked, by mac, whether this device is
			// registered; RegisterCheckHandler takes the reply.
			String str = "method=" + "accountCheckRegister" + "&mac=" + mac;
			HttpTask httpTask = HttpTask.create(context, EGameConstants.SERVER_URL + str);
			httpTask.setShowProgress(false);
			httpTask.execute(new RegisterCheckHandler(this));
		}
	}
	
	/**
	 * Notify that the login was cancelled.
	 */
	public final void notifyLoginCancel()
	{
		// Cancellation is reported to the bind listeners, not the login listeners, as a failed
		// bind with reason "loginCancel".
		for (int i = 0; i < bindListeners.size(); i++)
		{
			if (bindListeners != null) ((AccountBindListener) bindListeners.get(i)).accountBind(
					false, "loginCancel", false);
		}
	}
	
	/**
	 * Logout user.
	 */
	public final void logout()
	{
		String str = "method=" + "accountLogout" + "&userId=" + userId;
		CommonUtils.log("e", "AccountManager", "logout");
		HttpTask httpTask = HttpTask.create(context, EGameConstants.SERVER_URL + str);
		httpTask.setShowProgress(false);
		httpTask.execute(new LogoutHandler(this));
		// Cleared right after the request starts, without waiting for the reply, so the next
		// login2 sends a fresh request.
		loggedIn = false;
	}
	
	/**
	 * Checks for updates.
	 * 
	 * @return 0 for an optional update, 1 for a forced update, -1 otherwise
	 */
	public final int checkEnforceUpdate()
	{
		String query = "method=" + "gameEnforceUpdateUrl" + "&mac=" + mac + "&batchId="
				+ CommonUtils.getBatchId(context) + "&versionName="
				+ CommonUtils.getVersionName(context, context.getPackageName()) + "&versionCode="
				+ CommonUtils.getVersionCode(context, context.getPackageName());
		if (J7Control.isUpdateTest()) query += "&joy7TestType=true";
		HttpTask httpTask = HttpTask.create(context, EGameConstants.SERVER_URL + query);
		httpTask.setShowProgress(false);
		// Unlike the other requests, this one waits for the reply on the calling thread. A null
		// reply gives -1.
		String reply = httpTask.executeSync();
		if (reply != null)
		{
			try
			{
				JSONObject json = new JSONObject(reply);
				int result = CommonUtils.getJsonInt(json, "result");
				if (result == 1)
				{
					JSONObject data = json.getJSONObject("data");
					// downUrl and description are saved whenever result is 1, even when updateType
					// is neither "0" nor "1" and -1 is returned.
					downUrl = CommonUtils.getJsonString(data, "downUrl");
					String updateType = CommonUtils.getJsonString(data, "updateType");
					description = CommonUtils.getJsonString(data, "description");
					// Example: a reply with result 1 and data.updateType "1" returns 1, and "0"
					// returns 0. A reply with result 0, or one that fails to parse, returns -1.
					if (!"".equals(updateType))
					{
						if ("0".equals(updateType))
						{
							return 0;
						}
						else if ("1".equals(updateType))
						{
							return 1;
						}
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * Checks the game version.
	 */
	public final void checkVersion()
	{
		CommonUtils.log("e", "EGameConstants.server_url", "====>" + EGameConstants.SERVER_URL);
		String query = "method=" + "eGameVersionCheck" + "&mac=" + mac + "&androidId="
				+ CommonUtils.getAndroidId(context) + "&deviceId=" + CommonUtils.getDeviceId(context)
				+ "&batchId=" + CommonUtils.getBatchId(context);
		if (CommonUtils.getHostPackageName(context).equals("com.embeded.imodjoy7"))
			query += "&embededType=1";
		CommonUtils.log("e", "AccountManager", "versionCheck");
		HttpTask httpTask = HttpTask.create(context, EGameConstants.SERVER_URL + query);
		httpTask.setShowProgress(false);
		// Asynchronous; VersionCheckHandler handles the reply.
		httpTask.execute(new VersionCheckHandler(this));
	}
	
	/**
	 * Quick register check.
	 */
	public final void checkQuickRegisterUserName()
	{
		CommonUtils.log("e", "AccountManager", "getQuickRegisterUserName");
		String str = "method=" + "accountCheckRegister" + "&mac=" + mac;
		HttpTask httpTask = HttpTask.create(context, EGameConstants.SERVER_URL + str);
		httpTask.setShowProgress(false);
		// Sends the same accountCheckRegister query as checkRegister, but the reply is handled by
		// QuickRegisterNameHandler.
		httpTask.execute(new QuickRegisterNameHandler(this));
	}
	
	public final String getUserName()
	{
		return this.userName;
	}
	
	public final void setRegisterCallback(RegisterCallback callback)
	{
		this.registerCallback = callback;
	}
	
	public final int getUserId()
	{
		return this.userId;
	}
	
	/**
	 * Gets the password.
	 * 
	 * @return the password
	 */
	public final String getPassword()
	{
		String akey;
		SharedPreferences settings;
		settings = context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
		akey = settings.getString("akey", "");
		String pwd = settings.getString("pwd", "");
		// Decrypts the current account's password stored under pwd with the akey key. It returns
		// "" when none is stored or decryption fails, just as readEncrypted("pwd") would.
		if (pwd.length() > 0)
		{
			try
			{
				Cipher cipher;
				cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ByteCodec.decode(akey), "AES"));
				byte[] clear = cipher.doFinal(ByteCodec.decode(pwd));
				return new String(clear);
			}
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
			catch (NoSuchPaddingException e)
			{
				e.printStackTrace();
			}
			catch (InvalidKeyException e)
			{
				e.printStackTrace();
			}
			catch (IllegalBlockSizeException e)
			{
				e.printStackTrace();
			}
			catch (BadPaddingException e)
			{
				e.printStackTrace();
			}
		}
		return "";
	}
	
	/**
	 * Gets the password stored for an account of the user name list.
	 * 
	 * @param userName the user name
	 * @return the password
	 */
	public final String getPassword(String userName)
	{
		// Per-account passwords live under "pwd_" followed by the user name, decrypted by
		// readEncrypted.
		return readEncrypted("pwd_" + userName);
	}
	
	/**
	 * Gets the user name list.
	 * 
	 * @return the user name list
	 */
	public final List getUserNameList()
	{
		SharedPreferences settings;
		settings = context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
		// Names are stored space-separated and returned in reverse order, so "a b c" gives [c, b,
		// a]. An empty preference yields a list with one empty string, because splitting ""
		// returns [""].
		String[] names = settings.getString("userNameList", "").split(" ");
		List list = new ArrayList();
		for (int j = names.length - 1; j >= 0; j--)
			list.add(names[j]);
		return list;
	}
	
	/**
	 * Gets bind account list.
	 * 
	 * @return the bind account list
	 */
	public final List getBindUserList()
	{
		SharedPreferences settings;
		settings = context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
		// Same format and reversal as getUserNameList, read from bindUserList.
		String[] names = settings.getString("bindUserList", "").split(" ");
		List list = new ArrayList();
		for (int j = names.length - 1; j >= 0; j--)
			list.add(names[j]);
		return list;
	}
	
	/**
	 * Gets the account sex.
	 * 
	 * @return the sex of the account
	 */
	public final int getSex()
	{
		return this.sex;
	}
	
	/**
	 * Gets the photo url.
	 * 
	 * @return the photo url
	 */
	public final String getPhotoUrl()
	{
		return this.photoUrl;
	}
	
	/**
	 * Gets the photo id.
	 * 
	 * @return the photo id
	 */
	public final int getPhoto()
	{
		return this.photo;
	}

	/**
	 * Gets the nick name.
	 * 
	 * @return the name for display
	 */
	public final String getNickName()
	{
		return this.nickName;
	}

	/**
	 * Check if it is a quick register user.
	 * 
	 * @return true, if it is a quick register user
	 */
	public final boolean isQuickUser()
	{
		String str = context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE)
				.getString("quickUser", "");
		// True only when a quick user has been recorded and it matches the current user name.
		return str.length() > 0 && str.equals(userName);
	}
	
	/**
	 * Gets the download url.
	 * 
	 * @return the download url
	 */
	public final String getDownUrl()
	{
		return this.downUrl;
	}
	
	/**
	 * Gets the description.
	 * 
	 * @return the description
	 */
	public final String getDescription()
	{
		return this.description;
	}
	
	/**
	 * Gets the mac.
	 * 
	 * @return the mac
	 */
	public final String getMac()
	{
		return this.mac;
	}

	/**
	 * Gets the last error code.
	 * 
	 * @return the last error code
	 */
	public final int getLastError()
	{
		// Set by the early failure paths of changePassword and login2.
		return this.lastError;
	}
	
	/**
	 * Gets the salt.
	 * 
	 * @return the salt
	 */
	public final String getSalt()
	{
		// May return null, since salt starts out null.
		return salt;
	}
}
