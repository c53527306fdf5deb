package mobi.obdetra;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the charge form's widgets. The constructor sets only activity; the widget fields stay null
 * until assigned elsewhere.
 */
final class ChargeFormViews {
  public ImageView iconView;
  public TextView titleView;
  public TextView balanceView;
  public EditText amountInput;
  public Button payButton;
  final ChargeAlipayFormByUserActivity activity;
  
  private ChargeFormViews(ChargeAlipayFormByUserActivity activity) {
    this.activity = activity;
  }

  // Package-visible entry point for the activity; the extra argument is ignored.
  ChargeFormViews(ChargeAlipayFormByUserActivity activity, byte unused) {
    this(activity);
  }
}
