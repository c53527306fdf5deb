/*
 * Wakes one thread waiting on the payer's lock when the bound service connects; notify must be
 * called while holding that monitor, hence the synchronized block, and disconnection is ignored.
 */
package mobi.quadelia.pay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PayServiceConnection implements ServiceConnection {
	final AlipayPayer payer;

	PayServiceConnection(AlipayPayer payer) {
		this.payer = payer;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// 通知等待连接的线程
		synchronized (payer.lock) {
			payer.lock.notify();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
