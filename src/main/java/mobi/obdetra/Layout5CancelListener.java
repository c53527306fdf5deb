package mobi.obdetra;

import android.content.DialogInterface;

final class Layout5CancelListener implements android.content.DialogInterface.OnClickListener {
    final Layout5ClickListener listener;

    Layout5CancelListener(Layout5ClickListener uninstallconfirmlistener) {
        listener = uninstallconfirmlistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
    }
}
