/*
 * Updates the amount button on the main thread. A message whose what equals amountWhat enlarges
 * the button text to 40 and shows selectedAmount after a resource string; any other code does
 * nothing.
 */
package mobi.obdetra;

import android.os.Handler;
import android.os.Message;

import mobi.quadelia.util.ResourceUtil;

final class ChargeAmountHandler extends Handler {
  final ChargeFormByUserActivity activity;
  
  ChargeAmountHandler(ChargeFormByUserActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    
    if(msg.what == activity.amountWhat) {
      activity.selectAmountsButton.setTextSize(40);
      // The resource string is a prefix, and selectedAmount is concatenated after it.
      activity.selectAmountsButton.setText(activity.getString(ResourceUtil.getResId(activity, "j7_yuan", "string")) + activity.selectedAmount);
    }
  }
}
