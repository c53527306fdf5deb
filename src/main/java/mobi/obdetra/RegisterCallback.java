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
   * Only onRegistered, the register result, acts; the other callbacks are empty.
   */
  @Override
  public final void onProfileEdited(boolean status) {
  }

  @Override
  public final void onPasswordChanged(boolean status, String msg) {
  }

  @Override
  public final void onPayPasswordResult(boolean status, String msg) {
  }

  @Override
  public final void onRegistered(boolean status, String msg) {
    if(activity.registerDialog.isShowing() && activity.registerDialog != null) {
      activity.registerDialog.dismiss();
    }
    // Success is handled by login(). Failure shows a toast and posts msg under
    // activity.msgError for a dialog.
    if(status) {
      activity.login();
    } else {
      Toast.makeText(activity.context, activity.getResources().getString(ResourceUtil.getResId(activity.context, "j7_register_error", "string")), Toast.LENGTH_SHORT).show();
      activity.sendWhat(activity.msgError, msg);
    }
  }
}
