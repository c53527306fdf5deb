/*
 * Runs a payment through AccountManager2 from values in the start intent, with a pay listener
 * registered for as long as the service exists.
 */
package mobi.quadelia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.account.AccountPayListener;

public class PayService extends Service {

	private AccountManager2 payManager;
	private Context context;
	private String productDesc;
	private String chargePwd;
	private String productName;
	private String orderSerial;
	private int productId;
	private int productPrice;
	AccountPayListener payCallback = new PayCallbackImpl(this);


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	
	@Override
	public void onCreate() {
		super.onCreate();
		this.context =  PayService.this;
		payManager = AccountManager2.getInstance(context);
		// Registered here and removed in onDestroy, so the callback lives exactly as long as the
		// service.
		payManager.addPayListener(payCallback);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		payManager.removePayListener(payCallback);

	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart with a null intent would throw here; missing int extras read as 0 and missing
		// strings as null.
		Bundle bundle = intent.getExtras();
		orderSerial = bundle.getString("orderSerial");
		productName = bundle.getString("productName");
		productDesc = bundle.getString("productDesc");
		chargePwd = bundle.getString("chargePwd");
		productId = bundle.getInt("productId");
		productPrice = bundle.getInt("productPrice");
		payManager.payApp(productId, chargePwd, productPrice, orderSerial, productDesc);
		

		// Returns the base class's start mode unchanged.
		return super.onStartCommand(intent, flags, startId);
	}

}
