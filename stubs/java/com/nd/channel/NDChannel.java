/*
 * Stand-in for com.nd.channel.NDChannel of the 91 (ND) channel SDK: uploads nothing and calls back
 * at once with 0 (done).
 */
package com.nd.channel;

import android.content.Context;

public class NDChannel {
	public interface NdChannelCallbackListener {
		void callback(int code);
	}

	public static void ndUploadChannelId(int channelId, Context context, NdChannelCallbackListener listener) {
		if (listener != null) listener.callback(0);
	}
}
