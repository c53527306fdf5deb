/*
 * Handles the login result on the register screen. The login dialog is dismissed if showing.
 * Success then toasts and finishes the screen, while failure only toasts and leaves it open.
 * logout is ignored.
 */
package mobi.obdetra;

import android.widget.Toast;

import mobi.quadelia.account.LoginListener;
import mobi.quadelia.util.ResourceUtil;

final class RegisterLoginCallback implements LoginListener {
  final RegisterActivity activity;
  
  RegisterLoginCallback(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void login(boolean status, String msg) {
    if(activity.loginDialog.isShowing() && activity.loginDialog != null) {
      activity.loginDialog.dismiss();
    }
    if(status) {
      Toast.makeText(activity.context, ResourceUtil.getResId(activity.context, "j7_login_success", "string"), Toast.LENGTH_SHORT).show();
      activity.finish();
    } else {
      Toast.makeText(activity.context, ResourceUtil.getResId(activity.context, "j7_login_fail", "string"), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public final void logout(boolean success) {
  }
}
