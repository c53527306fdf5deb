/*
 * Handles the repeat-last-charge button on the pay-by-card screen. It drops rapid repeat clicks,
 * picks a charge form from the last card's spType and starts it with that card's details and the
 * last amount. lastChargeCard must be set before a click.
 */
package mobi.obdetra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import mobi.quadelia.util.ResourceUtil;

final class AccountPayByCardChargeListener implements View.OnClickListener {
	final AccountPayByCardActivity activity;

	AccountPayByCardChargeListener(AccountPayByCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// isFastClick compares the last accepted click time with now; a rejected click leaves
		// lastRequestTime unchanged, so only accepted clicks restart the interval.
		if (ResourceUtil.isFastClick(this.activity.lastRequestTime, System.currentTimeMillis())) {
			return;
		}
		else {
			this.activity.lastRequestTime = System.currentTimeMillis();
		}

		String spType = this.activity.lastChargeCard.getSpType();

		// spType 含逗号时只取第一段
		if (spType.indexOf(",") != -1) {
			// For example AP,MO9 becomes AP.
			spType = spType.substring(0, spType.indexOf(","));
		}

		// 按卡类型选择充值页面
		Intent intent = null;
		// AP and MO9 open the Alipay form; every other type opens the general charge form.
		if (spType.equals("AP") || spType.equals("MO9")) {
			intent = new Intent(this.activity, ChargeAlipayFormByUserActivity.class);
		}
		else {
			intent = new Intent(this.activity, ChargeFormByUserActivity.class);
		}

		Bundle bundle = new Bundle();
		bundle.putString("moneyType", this.activity.lastChargeCard.getMoneyType());
		// The bundle carries the untrimmed spType; the trimmed value only chose the form.
		bundle.putString("spType", this.activity.lastChargeCard.getSpType());
		bundle.putString("name", this.activity.lastChargeCard.getName());
		bundle.putInt("imgIcon", this.activity.lastChargeCard.getIconId());
		bundle.putInt("cardId", this.activity.lastChargeCard.getCardId());
		bundle.putString("cardNoFormat", this.activity.lastChargeCard.getCardNoFormat());
		bundle.putString("cardPwdFormat", this.activity.lastChargeCard.getCardPwdFormat());
		bundle.putInt("cardNoLimit", this.activity.lastChargeCard.getCardNoLimit());
		bundle.putInt("cardPwdLimit", this.activity.lastChargeCard.getCardPwdLimit());
		bundle.putString("lastChargeAmount", this.activity.lastChargeAmount);
		bundle.putBoolean("isLastChargemode", true);
		intent.putExtras(bundle);
		this.activity.startActivity(intent);
	}
}
