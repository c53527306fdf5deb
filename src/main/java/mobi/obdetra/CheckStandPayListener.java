package mobi.obdetra;

import android.widget.Button;
import android.widget.Toast;

import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.PasswordInputListener;

final class CheckStandPayListener implements PasswordInputListener {
  final CheckStandActivity activity;
  
  CheckStandPayListener(CheckStandActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPasswordEntered(String password) {
    // The password dialog closes before startPay runs. The pay button is then hidden so it cannot
    // be pressed again while the request runs.
    activity.dismissPasswordDialog();
    activity.startPay(password);
    activity.payGoingText.setText(activity.getResources().getString(
        ResourceUtil.getResId(activity, "j7_pay_go", "string")));
    activity.payButton.setVisibility(Button.GONE);
    Toast.makeText(activity.context, ResourceUtil.getResId(activity, "j7_pay_request_processing", "string"), Toast.LENGTH_SHORT).show();
  }
}
