/*
 * Opens the phone dialer pre-filled with the service number read from a string resource; the DIAL
 * action only shows the number, and the user still places the call.
 */
package mobi.obdetra;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mobi.quadelia.util.ResourceUtil;

final class DialPhoneListener
  implements View.OnClickListener
{
  final AccountBindActivity activity;
  
  DialPhoneListener(AccountBindActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v)
  {
    String telNumber = this.activity.getResources().getString(ResourceUtil.getResourceId(this.activity.context, "j7_service_phone_number", "string"));
    this.activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + telNumber)));
  }
}
