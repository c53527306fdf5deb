/*
 * Takes one card charge per start. onCreate obtains the shared AccountManager2, and each start
 * reads the card number, password, amount and card type from the intent extras, hands them to
 * cardCharge, then ends that start at once.
 */
package mobi.quadelia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import mobi.quadelia.account.AccountManager2;

/**
 * 点卡充值服务：用充值卡号、密码、金额和支付方式向服务器提交充值，
 * 结果由AccountManager2通知各支付监听。
 */
public class ReChargeService extends Service {

	private AccountManager2 payManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		payManager = AccountManager2.getInstance(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle bundle = intent.getExtras();
		String cardNum = bundle.getString("cardNum");
		String cardPwd = bundle.getString("cardPwd");
		// A missing amount extra reads as 0.
		int amount = bundle.getInt("amount");
		String payCardType = bundle.getString("payCardType");
		payManager.cardCharge(amount, cardNum, cardPwd, payCardType);
		stopSelf(startId);
		return super.onStartCommand(intent, flags, startId);
	}
}
