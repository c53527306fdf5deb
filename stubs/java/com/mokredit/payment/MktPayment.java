/*
 * Stand-in for com.mokredit.payment.MktPayment, the pay screen of the Mokredit (MO9) billing SDK: a
 * plain screen showing the order (extra "mokredit_android", a MktPluginSetting). No money moves
 * here, so it returns unpaid (RESULT_CANCELED) unless a test's own call, payNext(), makes the next
 * one return paid (result code 10). OK or back closes it.
 */
package com.mokredit.payment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MktPayment extends Activity {
	public static final int RESULT_PAID = 10;

	private static boolean paidNext;

	public TextView orderView;
	public Button okButton;

	/** Test call: the next MktPayment returns paid. */
	public static synchronized void payNext() {
		paidNext = true;
	}

	private static synchronized boolean takePaid() {
		boolean paid = paidNext;
		paidNext = false;
		return paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MktPluginSetting setting = (MktPluginSetting) getIntent().getSerializableExtra("mokredit_android");
		setResult(takePaid() ? RESULT_PAID : RESULT_CANCELED);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		orderView = new TextView(this);
		orderView.setText(setting == null ? "" : setting.getSettingInfo());
		okButton = new Button(this);
		okButton.setText("OK");
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(orderView);
		layout.addView(okButton);
		setContentView(layout);
	}
}
