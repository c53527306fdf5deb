/*
 * Dispatches the charge activity's messages by their what code. loadCode reveals the amount list,
 * binds its item clicks and sets a new AlipayAmountAdapter over the activity's items, while
 * submitCode starts the charge submission.
 */
package mobi.obdetra;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ChargeMessageHandler extends Handler {
    final ChargeAlipayFormByUserActivity activity;

    ChargeMessageHandler(ChargeAlipayFormByUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if(message.what == activity.loadCode) {
            activity.listView.setVisibility(View.VISIBLE);
            activity.bindItemClick();
            // A new adapter is built on every load message, so the rows reflect the activity's
            // current selection state.
            activity.listView.setAdapter(new AlipayAmountAdapter(activity, activity.context, activity.items));
        } else
        if(message.what == activity.submitCode)
            activity.submitCharge();
    }
}
