package mobi.obdetra;

import mobi.quadelia.util.ResourceUtil;
import mobi.quadelia.widget.IndexListener;

final class GameIntroduceLineListener implements IndexListener {
  final GameIntroduceActivity activity;
  
  GameIntroduceLineListener(GameIntroduceActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onIndex(int line) {
    ResourceUtil.log("e", "", "line = " + line);
    // A line index at or under lineLimit posts hideWhat to hide the expand hint.
    if(line <= activity.lineLimit) {
      activity.postMessage(activity.hideWhat);
    }
  }
}
