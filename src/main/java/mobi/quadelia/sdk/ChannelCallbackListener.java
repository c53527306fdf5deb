/*
 * Receives the result of the channel-id upload from J7GameCenter.uploadChannelId and only logs it:
 * code 0 as success, any other code as failure.
 */
package mobi.quadelia.sdk;

import android.util.Log;

import com.nd.channel.NDChannel;

final class ChannelCallbackListener implements NDChannel.NdChannelCallbackListener {
    final J7GameCenter center;

    ChannelCallbackListener(J7GameCenter center) {
        this.center = center;
    }

    @Override
    public final void callback(int code) {
        if (code == 0) {
            Log.e("J7GameCenter", "sucess");
        } else {
            Log.e("J7GameCenter", "fail");
        }
    }
}
