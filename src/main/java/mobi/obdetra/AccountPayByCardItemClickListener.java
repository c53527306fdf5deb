/*
 * Handles a tap on a payment card in AccountPayByCardActivity's list. It takes the CardInfo at the
 * tapped position from activity.cardItems and drops taps that ResourceUtil.isFastClick reports as
 * too close to activity.lastRequestTime. It then picks the charge form from the first
 * comma-separated part of the card's spType and starts that form with the card's fields in a
 * Bundle.
 */
package mobi.obdetra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import mobi.quadelia.model.CardInfo;
import mobi.quadelia.util.ResourceUtil;

final class  AccountPayByCardItemClickListener implements AdapterView.OnItemClickListener {

	final AccountPayByCardActivity activity;
	
	AccountPayByCardItemClickListener(AccountPayByCardActivity accountPayByCardActivity){
		super();
		activity = accountPayByCardActivity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes cardItems directly, so that list must hold the same entries in the
		// same order as the adapter shows.
		CardInfo cardInfo = (CardInfo) activity.cardItems.get(position);
		if (ResourceUtil.isFastClick(activity.lastRequestTime, System.currentTimeMillis())){
			return;
		}
		// Only taps that pass the check move the timestamp, so a burst of taps is measured from
		// the last accepted one.
		activity.lastRequestTime = System.currentTimeMillis();
		String spType = cardInfo.getSpType();
		// Only the text before the first comma decides the form; for example "MO9,AP" becomes
		// "MO9". The bundle below still carries the full spType.
		if (spType.indexOf(",")!=-1){
			spType = spType.substring(0, spType.indexOf(","));
		}
		
		boolean opensAlipayForm = false;
		if (spType.equals("AP") || spType.equals("MO9")){
			opensAlipayForm = true;
		}
		
		Intent intent = null;
		if (opensAlipayForm){
			intent = new Intent(activity, ChargeAlipayFormByUserActivity.class);
		} else{
			intent = new Intent(activity, ChargeFormByUserActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putString("moneyType", cardInfo.getMoneyType());
		bundle.putString("spType", cardInfo.getSpType());
		bundle.putString("name", cardInfo.getName());
		bundle.putInt("imgIcon", cardInfo.getImgIcon());
		bundle.putInt("cardId", cardInfo.getCardId());
		bundle.putString("cardNoFormat", cardInfo.getCardNoFormat());
		bundle.putString("cardPwdFormat", cardInfo.getCardPwdFormat());
		bundle.putInt("cardNoLimit", cardInfo.getCardNoLimit());
		bundle.putInt("cardPwdLimit", cardInfo.getCardPwdLimit());
		// Set to false for every card opened from this list.
		bundle.putBoolean("isLastChargemode", false);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		
	}

}
