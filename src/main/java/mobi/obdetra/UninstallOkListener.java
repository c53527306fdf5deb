/*
 * Confirms an uninstall. It looks up the installed app for the activity's selectedAppId through
 * the download manager and asks ResourceUtil to uninstall its package, using the activity's parent
 * as the context.
 */
package mobi.obdetra;

import android.content.DialogInterface;

import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.util.ResourceUtil;

final class UninstallOkListener implements android.content.DialogInterface.OnClickListener {
    final UninstallLayoutClickListener listener;

    UninstallOkListener(UninstallLayoutClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadManager downloadManager = DownloadManager.getInstance(listener.adapter.activity);
        // getInstalledApp must return a record for the selected id, because its packageName is
        // read without a null check.
        ResourceUtil.uninstall(listener.adapter.activity.getParent(), downloadManager.getInstalledApp(listener.adapter.activity.selectedAppId).packageName);
    }
}
