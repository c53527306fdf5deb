/*
 * Gives CheckStandActivity a PayPasswordSetListener whose callback ignores its result, so
 * reporting it changes nothing.
 */
package mobi.obdetra;

import mobi.quadelia.widget.PayPasswordSetListener;

final class CheckStandPayPasswordSetListener implements PayPasswordSetListener {
  final CheckStandActivity activity;

  CheckStandPayPasswordSetListener(CheckStandActivity activity) {
    this.activity = activity;
  }

  /**
   * Does nothing; the set state is not stored.
   */
  @Override
  public final void onPayPasswordSet(boolean isSet) {
  }
}
