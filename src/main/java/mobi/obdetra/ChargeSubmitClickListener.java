package mobi.obdetra;

import android.view.View;

/**
 * Sends pay button clicks to postSubmitMessage on the adapter's activity.
 */
final class ChargeSubmitClickListener implements View.OnClickListener {
  final AlipayAmountAdapter owner;
  ChargeSubmitClickListener(AlipayAmountAdapter owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View v) {
    owner.activity.postSubmitMessage();
  }
}
