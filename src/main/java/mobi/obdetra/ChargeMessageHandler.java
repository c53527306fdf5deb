package mobi.obdetra;

import android.os.Handler;
import android.os.Message;

final class ChargeMessageHandler extends Handler {
    final ChargeAlipayFormByUserActivity activity;

    ChargeMessageHandler(ChargeAlipayFormByUserActivity chargealipayformbyuseractivity) {
        activity = chargealipayformbyuseractivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if(message.what == 1) {
            activity.listView.setVisibility(0);
            activity.bindItemClick();
            activity.listView.setAdapter(new AlipayAmountAdapter(activity, activity.context, activity.items));
        } else
        if(message.what == 2)
            activity.submitCharge();
    }
}
