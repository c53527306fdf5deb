/*
 * Handles a choice in the amount dialog. The picked index selects the matching entries of
 * amountItems and payTypeItems and is stored, then the amount is posted under amountWhat before
 * the dialog closes.
 */
package mobi.obdetra;

import android.content.DialogInterface;

final class ChargeOptionDialogListener implements DialogInterface.OnClickListener {
  final ChargeFormByUserActivity activity;
  
  ChargeOptionDialogListener(ChargeFormByUserActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.selectedAmount = activity.amountItems[which];
    activity.payCardType = activity.payTypeItems[which];
    activity.selectedAmountIndex = which;
    activity.sendAmountMessage(activity.amountWhat, activity.selectedAmount);
    dialog.dismiss();
  }
}
