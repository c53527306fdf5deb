package mobi.obdetra;

import android.widget.Toast;

import mobi.quadelia.account.AccountCallback;
import mobi.quadelia.util.ResourceUtil;

final class RegisterCallback implements AccountCallback {
  final RegisterActivity activity;
  
  RegisterCallback(RegisterActivity activity) {
    this.activity = activity;
  }

  /**
   * Only onRegister acts; the verify, bind and unbind callbacks are empty.
   */
  @Override
  public final void onVerify(boolean status) {
  }

  @Override
  public final void onBind(boolean status, String msg) {
  }

  @Override
  public final void onUnbind(boolean status, String msg) {
  }

  @Override
  public final void onRegister(boolean status, String msg) {
    if(activity.registerDialog.isShowing() && activity.registerDialog != null) {
      activity.registerDialog.dismiss();
    }
    // Success is handled by onRegisterSuccess. Failure shows a toast and posts msg under
    // activity.state for a dialog.
    if(status) {
      RegisterActivity.onRegisterSuccess(activity);
    } else {
      Toast.makeText(activity.context, activity.getResources().getString(ResourceUtil.getResId(activity.context, "j7_register_error", "string")), Toast.LENGTH_SHORT).show();
      RegisterActivity.sendRegisterMessage(activity, activity.state, msg);
    }
  }
}
