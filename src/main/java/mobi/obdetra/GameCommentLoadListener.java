package mobi.obdetra;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.quadelia.loader.TextLoadListener;

final class GameCommentLoadListener implements TextLoadListener {
  final GameCommentActivity activity;
  
  GameCommentLoadListener(GameCommentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void textLoaded(String json) {
    // The progress dialog is closed first, whatever the outcome.
    activity.progressDialog.dismiss();
    try {
      if(json != null) {
        JSONObject o = new JSONObject(json);
        final int result = o.getInt("result");
        // A result of 1 means saved; any other value is an error, and a null body is a network
        // error. A JSON error is logged and posts the error too.
        if(result == 1) {
          GameCommentActivity.onCommentSaved(activity);
          activity.postMessage(activity.successWhat);
        } else {
          activity.postMessage(activity.errorWhat);
        }
      } else {
        activity.postMessage(activity.networkErrorWhat);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      activity.postMessage(activity.errorWhat);
    }
  }
}
