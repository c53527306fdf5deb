/*
 * Ends its PayService as soon as any payment result arrives, success or not, while the Alipay,
 * balance and charge callbacks do nothing and leave the service running.
 */
package mobi.quadelia.service;

import mobi.quadelia.account.AccountPayListener;

/**
 * PayService的支付监听：支付结果返回后停止服务，界面提示由收银台负责。
 */
final class PayCallbackImpl implements AccountPayListener {
	final PayService service;

	PayCallbackImpl(PayService service) {
		this.service = service;
	}

	@Override
	public void alipay(String info, String orderInfo, String sign, String execParam) {
	}

	@Override
	public void balanceGot(boolean ok, int balance) {
	}

	@Override
	public void chargeResult(boolean ok, int amount, String out) {
	}

	@Override
	public void payResult(boolean ok, int balance, String message) {
		service.stopSelf();
	}
}
