/*
 * Receives account results for the checkout screen and turns them into activity state, toasts and
 * UI messages. A balance result dismisses the progress dialog, re-enables both buttons, stores the
 * quantity when ok, calls checkBalance and posts refreshCode. A pay result stores the quantity and
 * posts balanceCode on success, or posts payCode with the failure text. A charge result posts its
 * text under lejuanCode except for two fixed out values.
 */
package mobi.obdetra;

import android.widget.Toast;

import mobi.quadelia.account.AccountPayListener;
import mobi.quadelia.util.ResourceUtil;

final class CheckStandCallback implements AccountPayListener {
  final CheckStandActivity activity;
  
  CheckStandCallback(CheckStandActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void alipay(String partner, String seller, String outTradeNo, String amount) {
  }

  @Override
  public final void balanceGot(boolean ok, int quantity) {
    if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
      activity.progressDialog.dismiss();
    }
    activity.payButton.setEnabled(true);
    activity.refreshButton.setEnabled(true);
    if(ok) {
      activity.quantity = quantity;
    } else {
      Toast.makeText(activity.context, ResourceUtil.getResId(activity, "j7_get_balance_fail", "string"), Toast.LENGTH_SHORT).show();
    }
    // checkBalance and the refresh message run on failure too, using the quantity stored before.
    activity.checkBalance(activity.quantity, activity.productPrice);
    activity.sendUiMessage(activity.refreshCode, "" + activity.quantity);
  }

  @Override
  public final void chargeResult(boolean ok, int quantity, String out) {
    // out is dereferenced here, so it must be non-null.
    if(!(out.equals("AliPay") || out.equals("MO9"))) {
      activity.sendUiMessage(activity.lejuanCode, out);
    }
  } 

  @Override
  public final void payResult(boolean ok, int quantity, String out) {
    if(ok) {
      activity.quantity = quantity;
      activity.cancelFlag = ok;
      Toast.makeText(activity.context, ResourceUtil.getResId(activity, "j7_pay_success", "string"), Toast.LENGTH_SHORT).show();
      activity.sendUiMessage(activity.balanceCode, activity.quantity + "");
    } else {
      Toast.makeText(activity.context, ResourceUtil.getResId(activity, "j7_pay_fail", "string"), Toast.LENGTH_SHORT).show();
      activity.sendUiMessage(activity.payCode, out);
    }
  }
}
