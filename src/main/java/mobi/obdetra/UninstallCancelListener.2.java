package mobi.obdetra;

import android.content.DialogInterface;

final class UninstallCancelListener implements android.content.DialogInterface.OnClickListener {
    final UninstallConfirmListener listener;

    UninstallCancelListener(UninstallConfirmListener uninstallconfirmlistener) {
        listener = uninstallconfirmlistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
    }
}
