/*
 * Answers feature and channel questions from configuration. Most flags compare a value read
 * through Utils.getConfig with a fixed string. The batch checks compare the batch id against a
 * string-array resource. One shared instance is kept, and each getInstance call swaps in the
 * caller's context, which the batch checks then use for resources.
 */
package mobi.quadelia.sdk;

import android.content.Context;
import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.util.Utils;

public class J7Control {
	private Context context;
	private static J7Control instance;
	
	public J7Control(Context context) {
		super();
		this.context = context;
	}
	
	public static J7Control getInstance(Context cxt) {
		// Created on first use; the context is replaced on every call, so the batch checks use the
		// most recent caller's context.
		if (null==instance) {
			instance = new J7Control(cxt);
		}
		instance.setContext(cxt);
		return instance;
	}
	

	public boolean isPrompt() {
		// Only the exact value "0" turns prompting off; any other value, including null, leaves it
		// on.
		if ("0".equals(Utils.getConfig("promptId"))) {
			return false;
		}
		return true;
	}

	public boolean isPay360() {
		// Here "1" yields false, and every other value, null included, yields true.
		if ("1".equals(Utils.getConfig("isPay360"))) {
			return false;
		}
		return true;
	}

	public boolean is360() {
		String batchId = Utils.getBatchId(this.context);
		try {
			String[] list = this.context.getResources().getStringArray(Utils.getResourceId(context, "j7_360_batchId", "array"));
			for (String id : list) {
				if (id.equals(batchId)) {
					return true;
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public static boolean isTest() {
		if ("1".equals(Utils.getConfig("isTest"))) {
			return true;
		}
		return false;
	}
	public static boolean isUpdateTest() {
		if ("1".equals(Utils.getConfig("isUpdateTest"))) {
			return true;
		}
		return false;
	}
	public static boolean isOutPut() {
		if ("1".equals(Utils.getConfig("isOutPut"))) {
			return true;
		}
		return false;
	}
	public static String isGetName(AccountManager2 am) {
		if ("1".equals(Utils.getConfig("isGetName"))) {
			return am.getUserName();
		}
		return null;
	}
	public static int getSmsFeeCustom() {
		return 2;
	}
	
	public boolean goTo91() {
		if ("1".equals(Utils.getConfig("isCall91"))) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isShowOldUser() {
		if ("1".equals(Utils.getConfig("isShowOldUser"))) {
			return true;
		} else {
			return false;
		}
	}
	public boolean isUC() {
		String batchId = Utils.getBatchId(this.context);
		try {
			// Matches the batch id against the j7_uc_batchId array; a missing resource or other
			// exception is printed and treated as no match, so the method returns false.
			String[] list = this.context.getResources().getStringArray(Utils.getResourceId(context, "j7_uc_batchId", "array"));
			for (String id : list) {
				if (id.equals(batchId)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean isOrientation() {
		if ("1".equals(Utils.getConfig("isOrientation"))) {
			return true;
		}
		return false;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
