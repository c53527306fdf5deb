/*
 * Opens the phone dialer prefilled with the customer service number read from string resources
 * when clicked.
 */
package mobi.obdetra;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mobi.quadelia.util.ResourceUtil;

/**
 * 账户管理主页，打电话监听函数
 */
final class AccountHomeDialListener implements View.OnClickListener {
	final AccountHomeActivity activity;

	AccountHomeDialListener(AccountHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String telNumber = this.activity.getResources().getString(ResourceUtil.getResourceId(this.activity.context, "j7_service_phone_number", "string"));
		// ACTION_DIAL only fills in the number and the user must press call, so no call-phone
		// permission is needed.
		Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + telNumber));
		this.activity.startActivity(intent);
	}
}
