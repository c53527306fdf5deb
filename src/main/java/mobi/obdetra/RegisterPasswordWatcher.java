/*
 * Checks the password length on each change and keeps pwdValid and the hint text in step. Length
 * is counted in bytes of the platform default encoding, so a multi-byte character counts as more
 * than one. From 6 to 14 bytes the password is valid.
 */
package mobi.obdetra;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quadelia.util.ResourceUtil;

final class RegisterPasswordWatcher implements TextWatcher {
  final RegisterActivity activity;
  
  RegisterPasswordWatcher(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    String str = s.toString();
    int length = str.getBytes().length;
    // Under 6 bytes clears pwdValid and shows how many are still needed, e.g. 4 bytes needs 2.
    if(length < 6) {
      if(activity.pwdValid) {
        activity.pwdValid = false;
      }
      int needed = 6 - length;
      if(length == 0) {
        activity.pwdInputHintText.setText(ResourceUtil.getResId(activity.context, "j7_pwdinput_hint", "string"));
      } else {
        activity.pwdInputHintText.setText(String.format(activity.getResources().getString(ResourceUtil.getResId(activity.context, "j7_user_input_need", "string")), needed));
      }
    } else if(length <= 14 && length >= 6) {
      if(!activity.pwdValid) {
        activity.pwdValid = true;
      }
      int left = 14 - length;
      activity.pwdInputHintText.setText(String.format(activity.getResources().getString(ResourceUtil.getResId(activity.context, "j7_user_input_can", "string")), left));
    } else {
      activity.pwdValid = false;
      activity.pwdInputHintText.setText(ResourceUtil.getResId(activity.context, "j7_pwdinput_hint", "string"));
    }
  }
}
