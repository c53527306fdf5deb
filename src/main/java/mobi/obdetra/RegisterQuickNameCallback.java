/*
 * Fills the register form with a generated account. The received name gets a counter prefix kept
 * in shared preferences, or an "lq" name with a random number is used when the name is empty. The
 * password field then gets a random value.
 */
package mobi.obdetra;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.Random;

import mobi.quadelia.account.QuickRegListener;

final class RegisterQuickNameCallback implements QuickRegListener {
  final RegisterActivity activity;
  
  RegisterQuickNameCallback(RegisterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onNameReceived(String name) {
    if(activity.quickRegDialog != null && activity.quickRegDialog.isShowing()) {
      activity.quickRegDialog.dismiss();
    }
    if(name.length() > 0) {
      SharedPreferences prefs = activity.getSharedPreferences("egame_preference", Context.MODE_PRIVATE);
      // The counter defaults to 1 and is raised before use, so the first name gets prefix 2, e.g.
      // "2abc".
      int prefix = prefs.getInt("quickRegPrefix", 1) + 1;
      prefs.edit().putInt("quickRegPrefix", prefix).commit();
      name = prefix + name;
      activity.accountInput.setText(name);
    } else {
      // nextInt can be negative, giving names such as "lq-123".
      name = "lq" + new Random().nextInt();
      activity.accountInput.setText(name);
    }
    
    // A random password of 10 letters and digits, shown in the field; registering stores it for
    // the logins that follow.
    SecureRandom random = new SecureRandom();
    char[] pwd = new char[10];
    for(int i = 0; i < pwd.length; i++) {
      pwd[i] = Character.forDigit(random.nextInt(36), 36);
    }
    activity.pwdInput.setText(new String(pwd));
  }
}
