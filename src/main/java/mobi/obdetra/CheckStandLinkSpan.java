/*
 * A clickable text span that opens AccountPayByCardActivity from the checkout activity with an
 * explicit intent when tapped.
 */
package mobi.obdetra;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

final class CheckStandLinkSpan extends ClickableSpan {
  final CheckStandActivity activity;
  
  CheckStandLinkSpan(CheckStandActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View widget) {
    Intent intent = new Intent(activity, AccountPayByCardActivity.class);
    activity.startActivity(intent);
  }
}
