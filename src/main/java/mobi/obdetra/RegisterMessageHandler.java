/*
 * Receives messages from RegisterActivity's sendWhat, which RegisterCallback uses after a failed
 * registration, so the failure text is shown as a dialog created on this handler's thread.
 */
package mobi.obdetra;

import android.os.Handler;
import android.os.Message;

import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.MessageDialog;

final class RegisterMessageHandler extends Handler {
  final RegisterActivity activity;
  
  RegisterMessageHandler(RegisterActivity activity) {
    this.activity = activity;
  }
  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Only activity.msgError is handled; the bundle's "msg" entry is shown in a prompt dialog.
    if(msg.what == activity.msgError) {
      MessageDialog dialog = new MessageDialog(activity.context, 
          activity.context.getResources().getString(ResourceUtil.getResId(activity.context, "j7_prompt", "string")), msg.getData().getString("msg"));
      dialog.show();
    }
  }
}
