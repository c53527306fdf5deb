/*
 * Single callback for the order reply, with the success flag and the server's or network error
 * message.
 */
package mobi.quadelia.account;

import mobi.quadelia.sdk.qihoo.QihooOrder;

/**
 * Receives the order made by payByQihoo (QihooPayHandler); the order is null on failure.
 */
public interface QihooOrderListener
{
	void QihooOrderInfo(boolean isSuccess, QihooOrder order, String msg);
}
