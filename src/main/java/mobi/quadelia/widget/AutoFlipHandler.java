/*
 * Advances a ViewFlow one screen per message and then schedules the next message after
 * flow.flipInterval, so one sent message keeps the flow cycling.
 */
package mobi.quadelia.widget;

import android.os.Handler;
import android.os.Message;

final class AutoFlipHandler extends Handler {
    final ViewFlow flow;
    
    AutoFlipHandler(ViewFlow flow) {
        this.flow = flow;
    }
    public final void handleMessage(Message msg) {
        // Wraps from the last child back to the first; e.g. at screen 2 with 3 children, (2+1)%3
        // gives 0.
        int newPos = (flow.currentScreen + 1) % flow.getChildCount();
        flow.scrollToScreen(newPos);
        msg = flow.autoFlipHandler.obtainMessage(0);
        sendMessageDelayed(msg, flow.flipInterval);
    }
}
