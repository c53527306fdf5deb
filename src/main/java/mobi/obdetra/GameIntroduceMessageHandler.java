/*
 * Handles description messages on the handler's thread. expandWhat hides the hint and raises the
 * description's line cap to 9999, while hideWhat only hides the hint.
 */
package mobi.obdetra;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

final class GameIntroduceMessageHandler extends Handler {
  final GameIntroduceActivity activity;
  
  GameIntroduceMessageHandler(GameIntroduceActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    if(msg.what == activity.expandWhat) {
      activity.hintView.setVisibility(Button.INVISIBLE);
      activity.descText.setMaxLines(9999);
    } else if(msg.what == activity.hideWhat) {
      activity.hintView.setVisibility(Button.INVISIBLE);
    }
  }
}
