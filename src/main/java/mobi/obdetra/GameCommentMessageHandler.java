/*
 * Turns result codes posted by the comment screen into toasts on the handler's thread. A success
 * toasts and then finishes the activity. An error, a network error or an empty comment only
 * toasts, so the screen stays open. Any other code does nothing.
 */
package mobi.obdetra;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import mobi.quadelia.util.ResourceUtil;

final class GameCommentMessageHandler extends Handler {
  final GameCommentActivity activity;
  
  GameCommentMessageHandler(GameCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    if(msg.what == activity.successWhat) {
      Toast.makeText(activity.context, ResourceUtil.getResId(activity, "j7_comment_ok", "string"), Toast.LENGTH_SHORT).show();
      activity.finish();
    } else if(msg.what == activity.errorWhat) {
      Toast.makeText(activity.context, ResourceUtil.getResId(activity, "j7_comment_error", "string"), Toast.LENGTH_SHORT).show();
    } else if(msg.what == activity.networkErrorWhat) {
      Toast.makeText(activity.context, ResourceUtil.getResId(activity, "j7_network_error", "string"), Toast.LENGTH_SHORT).show();
    } else if(msg.what == activity.nullWhat) {
      Toast.makeText(activity.context, ResourceUtil.getResId(activity, "j7_comment_null", "string"), Toast.LENGTH_SHORT).show();
    }
  }
}
