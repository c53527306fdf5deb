/*
 * Queues every download record with status 4 when tapped. For each row of the manager's status
 * query, it re-inserts the download by appId and starts DownloadService with that app's URL, id,
 * name and apk name. The cursor is walked with moveToFirst and then moveToNext, closed afterwards,
 * and a short toast confirms the insertion.
 */
package mobi.obdetra;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import mobi.quadelia.download.DownloadInfo;
import mobi.quadelia.download.DownloadManager;
import mobi.quadelia.service.DownloadService;
import mobi.quadelia.util.ResourceUtil;

final class BatchDownloadClickListener implements android.view.View.OnClickListener {
    final ActivityUpdatableList activity;

    BatchDownloadClickListener(ActivityUpdatableList activityUpdatableList) {
        activity = activityUpdatableList;
    }

    @Override
    public final void onClick(View view) {
        DownloadManager downloadmanager = DownloadManager.getInstance(activity);
        Cursor cursor = downloadmanager.queryByStatus(4);
        // moveToFirst handles the first row and the while loop continues from the second, so each
        // row is processed once and an empty cursor starts nothing.
        if(cursor.moveToFirst()) {
            int appId = cursor.getInt(cursor.getColumnIndex("appId"));
            DownloadInfo downloadinfo = downloadmanager.getDownloadInfo(appId);
            downloadmanager.insertDownload(appId);
            // Each app gets its own service start, and the service receives the app only through
            // these four extras.
            Intent intent = new Intent(activity.getBaseContext(), DownloadService.class);
            intent.putExtra("apkUrl", downloadinfo.apkUrl);
            intent.putExtra("appId", downloadinfo.appId);
            intent.putExtra("name", downloadinfo.name);
            intent.putExtra("apkName", downloadinfo.apkName);
            activity.startService(intent);
        }
        while(cursor.moveToNext()) {
            int appId = cursor.getInt(cursor.getColumnIndex("appId"));
            DownloadInfo downloadinfo = downloadmanager.getDownloadInfo(appId);
            downloadmanager.insertDownload(appId);
            Intent intent = new Intent(activity.getBaseContext(), DownloadService.class);
            intent.putExtra("apkUrl", downloadinfo.apkUrl);
            intent.putExtra("appId", downloadinfo.appId);
            intent.putExtra("name", downloadinfo.name);
            intent.putExtra("apkName", downloadinfo.apkName);
            activity.startService(intent);
        }

        // The toast appears even when no rows matched the query.
        cursor.close();
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(ResourceUtil.getId(activity.getApplicationContext(), "j7_insert_download_list", "string")), Toast.LENGTH_SHORT).show();
    }
}
