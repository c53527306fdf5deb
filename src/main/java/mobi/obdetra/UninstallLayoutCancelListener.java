/*
 * Negative-button handler for the uninstall confirmation dialog. It takes no action and leaves the
 * dialog to close, as AlertDialog does for its buttons.
 */
package mobi.obdetra;

import android.content.DialogInterface;

final class UninstallLayoutCancelListener implements android.content.DialogInterface.OnClickListener {
    final UninstallLayoutClickListener listener;

    UninstallLayoutCancelListener(UninstallLayoutClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
