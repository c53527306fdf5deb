/*
 * A TextWatcher for the comment field whose three callbacks are all empty, so registering it
 * changes neither the text nor the activity's state.
 */
package mobi.obdetra;

import android.text.Editable;
import android.text.TextWatcher;

final class GameCommentTextWatcher implements TextWatcher {
  final GameCommentActivity activity;
  
  GameCommentTextWatcher(GameCommentActivity activity) {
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
  }
}
