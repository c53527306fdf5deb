/*
 * Answers network questions for one Context. Connectivity comes from ResourceUtil, and the type of
 * the active network comes from ConnectivityManager. The wifi and mobile checks compare that type,
 * so both return false when no network is connected.
 */
package com.teldalio.sprite;

import mobi.quadelia.util.ResourceUtil;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state for the game (PlatformSDKManager's static wrappers), from ConnectivityManager. */
public class NetworkManager {

	private final Context context;

	public NetworkManager(Context context) {
		this.context = context;
	}

	public boolean checkNetwork() {
		return isConnect();
	}

	public boolean isConnect() {
		return ResourceUtil.isNetworkAvailable(context);
	}

	/** The type of the connected network (ConnectivityManager.TYPE_*), or -1 when there is none. */
	public int getCurrentNetworkType() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// A network that exists but is not connected also gives -1, and -1 never equals TYPE_WIFI
		// or TYPE_MOBILE.
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	public boolean isWifiAvalible() {
		return getCurrentNetworkType() == ConnectivityManager.TYPE_WIFI;
	}

	public boolean isMobileAvalible() {
		return getCurrentNetworkType() == ConnectivityManager.TYPE_MOBILE;
	}
}
