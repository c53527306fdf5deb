package mobi.quadelia.account;

/**
 * Receives the pay, charge and balance replies of AccountManager2.
 */
public interface AccountPayListener
{
	/** An Alipay or MO9 charge order (ChargeHandler); the last argument is the pay type. */
	void alipay(String info, String orderInfo, String sign, String payType);
	
	/** The balance (BalanceHandler); on failure the balance is 0. */
	void balanceGot(boolean success, int balance);
	
	/** A charge result (CardChargeHandler, or a failed ChargeHandler) with the server's message. */
	void chargeResult(boolean success, int amount, String msg);
	
	/** A pay result (PayToAppHandler) with the balance after paying and the server's message. */
	void payResult(boolean success, int balance, String msg);
}
