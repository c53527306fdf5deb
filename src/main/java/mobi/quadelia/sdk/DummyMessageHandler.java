/*
 * Runs a game-center flow for a DummyActivity. msg.what selects the do* method; 2 to 4 are passed
 * on as the center page type, and unknown codes do nothing. After dispatch the activity finishes,
 * unless the center still holds a pending nextApi.
 */
package mobi.quadelia.sdk;

import android.os.Handler;
import android.os.Message;

final class DummyMessageHandler extends Handler {
    final DummyActivity activity;

    DummyMessageHandler(DummyActivity dummyActivity) {
        this.activity = dummyActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // This must come before the dispatch, because doEnterCenter, doEnterPay and
        // doEnterGameIntroduce read the center's context before they set it.
        activity.gameCenter.setActivity(activity);
        switch (msg.what) {
            case 0:
                activity.gameCenter.doLogin(activity);
                break;
            case 1:
                activity.gameCenter.doSwitchAccount(activity);
                break;
            case 2:
            case 3:
            case 4:
                activity.gameCenter.doEnterCenter(activity, msg.what);
                break;
            case 5:
                activity.gameCenter.doEnterPay(activity);
                break;
            case 6:
                activity.gameCenter.doLogout(activity);
                break;
            case 8:
                activity.gameCenter.doEnterGameIntroduce(activity);
                break;
            default:
        }
        if (!activity.gameCenter.hasNextApi()) {
            activity.finishDummyActivity();
        }
        super.handleMessage(msg);
    }

}
