/*
 * Common reply path for account requests. textLoaded parses the raw text into a success flag, a
 * message and a data object, and substitutes the network error text when no message was read. It
 * then calls the subclass's replied exactly once. The prefs, storeLogin and addToList helpers give
 * subclasses shared access to egame_preference: storeLogin saves the logged-in account, and
 * addToList keeps space-separated name lists without duplicates.
 */
package mobi.quadelia.account;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.quadelia.loader.TextLoadListener;
import mobi.quadelia.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the handlers AccountManager2 passes to HttpTask.execute. The reply is
 * {"result":1,"msg":"...","data":{...}}; result 1 is success. A null reply (network failure) or
 * one that is not JSON is a failure with the network error text. The listeners are notified on
 * every path.
 */
abstract class ReplyHandler implements TextLoadListener
{
	final AccountManager2 manager;
	
	ReplyHandler(AccountManager2 manager)
	{
		this.manager = manager;
	}
	
	public final void textLoaded(String text)
	{
		boolean success = false;
		String msg = null;
		// Starts as an empty object so that subclasses never see null data, whether the request
		// failed or the data field is missing or not an object.
		JSONObject data = new JSONObject();
		if (text != null)
		{
			try
			{
				JSONObject json = new JSONObject(text);
				// Any result other than 1 counts as failure.
				success = CommonUtils.getJsonInt(json, "result") == 1;
				msg = CommonUtils.getJsonString(json, "msg");
				// optJSONObject gives null when data is absent or not an object, which keeps the
				// empty default.
				if (json.optJSONObject("data") != null) data = json.optJSONObject("data");
			}
			catch (JSONException e)
			{
				// Unparsable text leaves success false and msg null, so it falls through to the
				// network error text below.
				e.printStackTrace();
			}
		}
		// A null reply, for example, reaches replied as success false, an empty data object and
		// this text.
		if (msg == null)
		{
			msg = manager.context.getResources().getString(
					CommonUtils.getResourceId(manager.context, "j7_network_error", "string"));
		}
		replied(success, data, msg);
	}
	
	/**
	 * Handles the reply.
	 * 
	 * @param success the result was 1
	 * @param data the reply's data, empty when there is none
	 * @param msg the server's message, or the network error text
	 */
	abstract void replied(boolean success, JSONObject data, String msg);
	
	final SharedPreferences prefs()
	{
		// The same file name and mode on every call, so all handlers read and write one shared
		// store.
		return manager.context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
	}
	
	/**
	 * Takes the logged-in account from the reply's data into the manager and the preferences the
	 * manager reads when it is created.
	 */
	final void storeLogin(JSONObject data)
	{
		// Every manager field is overwritten from data, and loggedIn is set only after them.
		manager.userId = CommonUtils.getJsonInt(data, "userId");
		manager.userName = CommonUtils.getJsonString(data, "userName");
		manager.nickName = CommonUtils.getJsonString(data, "nickName");
		manager.sex = CommonUtils.getJsonInt(data, "sex");
		manager.photo = CommonUtils.getJsonInt(data, "photo");
		manager.photoUrl = CommonUtils.getJsonString(data, "photoUrl");
		manager.phoneNumber = CommonUtils.getJsonString(data, "phoneNumber");
		manager.salt = CommonUtils.getJsonString(data, "salt");
		manager.pwdProtection = CommonUtils.getJsonInt(data, "isPWDProtection");
		manager.loggedIn = true;
		// photoUrl and salt stay on the manager only, and isPayPwd goes only to the preferences.
		prefs().edit().putString("userName", manager.userName).putInt("userId", manager.userId)
				.putString("nickName", manager.nickName).putInt("sex", manager.sex)
				.putInt("photo", manager.photo).putString("phoneNumber", manager.phoneNumber)
				.putInt("isPWDProtection", manager.pwdProtection)
				.putInt("isPayPwd", CommonUtils.getJsonInt(data, "isPayPwd")).commit();
	}
	
	/**
	 * Adds a name to a space separated name list in the preferences, unless it is there.
	 */
	final void addToList(String key, String name)
	{
		String list = prefs().getString(key, "");
		// With list "amy bob", adding "bob" finds " bob " in " amy bob " and stops. Adding "bo"
		// does not match because both sides are padded with spaces. An empty name is never added.
		if (name.length() == 0 || (" " + list + " ").contains(" " + name + " ")) return;
		// An empty list takes the name alone, so the list never starts with a space.
		prefs().edit().putString(key, list.length() == 0 ? name : list + " " + name).commit();
	}
}
