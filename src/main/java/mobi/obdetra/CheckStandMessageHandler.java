/*
 * Applies messages posted by the checkout activity on the handler's thread. The lejuanCode,
 * payCode and chargeCode messages show the bundle's "msg" text in a prompt dialog. A balanceCode
 * message shows a pay-success dialog and puts the new balance text in lejuanDetail. A refreshCode
 * message updates lejuanDetail and shows either the pay button or the low-balance layout,
 * depending on balanceEnough.
 */
package mobi.obdetra;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;

import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.MessageDialog;

final class CheckStandMessageHandler extends Handler {
  final CheckStandActivity activity;
  
  CheckStandMessageHandler(CheckStandActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    if(msg.what == activity.lejuanCode) {
      MessageDialog dialog = new MessageDialog(activity.context, activity.context.getResources().getString(ResourceUtil.getResId(activity, "j7_prompt", "string")), msg.getData().getString("msg"));
      dialog.show();
    } else if(msg.what == activity.payCode) {
      MessageDialog dialog = new MessageDialog(activity.context, activity.context.getResources().getString(ResourceUtil.getResId(activity, "j7_prompt", "string")), msg.getData().getString("msg"));
      dialog.show();
    } else if(msg.what == activity.balanceCode) {
      MessageDialog dialog = new MessageDialog(activity.context, activity.context.getResources().getString(ResourceUtil.getResId(activity, "j7_prompt", "string")), activity.context.getResources().getString(ResourceUtil.getResId(activity, "j7_pay_success", "string")));
      dialog.show();
      activity.lejuanDetail.setText(msg.getData().getString("msg"));
    } else if(msg.what == activity.refreshCode) {
      activity.lejuanDetail.setText(msg.getData().getString("msg"));
      // Only this branch shows or hides the pay button by balance. The other branches leave it
      // alone, apart from the check below.
      if(activity.balanceEnough) {
        activity.payButton.setVisibility(Button.VISIBLE);
        activity.lessLejuanLayout.setVisibility(LinearLayout.GONE);
      } else {
        activity.payButton.setVisibility(Button.GONE);
        activity.lessLejuanLayout.setVisibility(LinearLayout.VISIBLE);
      }
    } else if(msg.what == activity.chargeCode) {
      MessageDialog dialog = new MessageDialog(activity.context, activity.context.getResources().getString(ResourceUtil.getResId(activity, "j7_prompt", "string")), msg.getData().getString("msg"));
      dialog.show();
    }
    // This check runs after every branch, so a pending payment overrides the VISIBLE just set by
    // the refresh branch. INVISIBLE keeps the button's layout space, unlike GONE.
    if(activity.payPending) {
      activity.payButton.setVisibility(Button.INVISIBLE);
    }
  }
}
