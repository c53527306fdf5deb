/*
 * Checks the account name length on each change and keeps userValid and the hint text in step.
 * Length is measured in bytes of the default encoding, and 1 to 18 bytes is valid.
 */
package mobi.obdetra;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.quadelia.util.ResourceUtil;

final class RegisterUserNameWatcher implements TextWatcher {
  final RegisterActivity activity;
  
  RegisterUserNameWatcher(RegisterActivity activity) {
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
    // s holds the full new text, not only the changed part.
    String str = s.toString();
    int length = str.getBytes().length;
    // An empty name clears userValid and shows the input hint.
    if(length <= 0) {
      if(activity.userValid) {
        activity.userValid = false;
      }
      int needed = 1 - length;
      if(length == 0) {
        activity.userInputHintText.setText(ResourceUtil.getResId(activity.context, "j7_userinput_hint", "string"));
      } else {
        activity.userInputHintText.setText(String.format(activity.getResources().getString(ResourceUtil.getResId(activity.context, "j7_user_input_need", "string")), needed));
      }
    } else if(length <= 18 && length > 0) {
      if(!activity.userValid) {
        activity.userValid = true;
      }
      int left = 18 - length;
      activity.userInputHintText.setText(String.format(activity.getResources().getString(ResourceUtil.getResId(activity.context, "j7_user_input_can", "string")), left));
    } else {
      activity.userValid = false;
      activity.userInputHintText.setText(ResourceUtil.getResId(activity.context, "j7_userinput_hint", "string"));
    }
  }
}
