/*
 * Receives balance and charge results for the account home screen. It updates the shown balance
 * and forwards charge messages to the activity's handler. The alipay and payResult callbacks do
 * nothing.
 */
package mobi.obdetra;

import android.widget.TextView;
import android.widget.Toast;

import mobi.quadelia.account.AccountPayListener;
import mobi.quadelia.util.ResourceUtil;

/**
 * 账户管理主页，获取余额回调函数
 */
final class AccountHomeBalanceCallback implements AccountPayListener {

	final AccountHomeActivity activity;

	AccountHomeBalanceCallback(AccountHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void alipay(String info, String orderInfo, String sign, String payType) {}

	@Override
	public final void balanceGot(boolean success, int balance) {
		// The refresh button is re-enabled on both success and failure so another balance request
		// can be made; it may be absent, hence the null check.
		if (this.activity.refreshButton != null) {
			this.activity.refreshButton.setEnabled(true);
		}
		// On failure balance keeps its previous value.
		if (success) {
			this.activity.balance = balance;
		}
		else {
			Toast.makeText(this.activity.context, ResourceUtil.getResourceId(this.activity.context, "j7_get_balance_fail", "string"), Toast.LENGTH_SHORT).show();
		}

		// The label is redrawn in both cases; String.format fills the resource format string with
		// the int balance held on the activity.
		TextView balanceView = (TextView)this.activity.findViewById(ResourceUtil.getResourceId(this.activity.context, "j7_balance", "id"));
		if (balanceView != null) {
			String format = this.activity.getResources().getString(ResourceUtil.getResourceId(this.activity.context, "j7_account_balance_format", "string"));
			balanceView.setText(String.format(format, this.activity.balance));
		}
	}

	@Override
	public final void chargeResult(boolean success, int amount, String msg) {
		// msg must be non-null. A msg of AliPay or MO9 is ignored. Every other msg is posted as the
		// dialog text.
		if (!msg.equals("AliPay") && !msg.equals("MO9")) {
			// Posted under msgChargeResult, which AccountHomeMessageHandler shows as a prompt
			// dialog.
			this.activity.postMessage(this.activity.msgChargeResult, msg);
		}
	}

	@Override
	public final void payResult(boolean success, int balance, String msg) {}
}
