/*
 * Groups one amount row's icon, title, max-amount text, input and pay button with the owning
 * charge activity, so code that fills the row reaches all of them through one object.
 */
package mobi.obdetra;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one Alipay amount row's widgets. The constructor sets only activity; the widget fields stay null
 * until assigned elsewhere.
 */
final class AlipayAmountViewHolder {
  public ImageView iconView;
  public TextView titleView;
  public TextView maxAmountView;
  public EditText amountInput;
  public Button payButton;
  final ChargeAlipayFormByUserActivity activity;
  
  AlipayAmountViewHolder(ChargeAlipayFormByUserActivity activity) {
    this.activity = activity;
  }
}
