package mobi.obdetra;

import android.content.DialogInterface;

import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.util.ResourceUtil;

final class UninstallOkListener implements android.content.DialogInterface.OnClickListener {
    final Layout5ClickListener listener;

    UninstallOkListener(Layout5ClickListener uninstallconfirmlistener) {
        listener = uninstallconfirmlistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        DownloadManager downloadmanager = DownloadManager.getInstance(listener.adapter.activity);
        ResourceUtil.uninstall(listener.adapter.activity.getParent(), downloadmanager.getInstalledApp(listener.adapter.activity.selectedAppId).packageName);
    }
}
