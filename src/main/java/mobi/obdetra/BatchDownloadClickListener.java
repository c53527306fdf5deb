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

    BatchDownloadClickListener(ActivityUpdatableList activityupdatablelist) {
        activity = activityupdatablelist;
    }

    @Override
    public final void onClick(View view) {
        DownloadManager downloadmanager = DownloadManager.getInstance(activity);
        Cursor cursor = downloadmanager.queryByStatus(4);
        if(cursor.moveToFirst()) {
            int i = cursor.getInt(cursor.getColumnIndex("appId"));
            DownloadInfo downloadinfo = downloadmanager.getDownloadInfo(i);
            downloadmanager.insertDownload(i);
            Intent intent = new Intent(activity.getBaseContext(), DownloadService.class);
            intent.putExtra("apkUrl", downloadinfo.apkUrl);
            intent.putExtra("appId", downloadinfo.appId);
            intent.putExtra("name", downloadinfo.name);
            intent.putExtra("apkName", downloadinfo.apkName);
            activity.startService(intent);
        }
        while(cursor.moveToNext()) {
            int j = cursor.getInt(cursor.getColumnIndex("appId"));
            DownloadInfo downloadinfo = downloadmanager.getDownloadInfo(j);
            downloadmanager.insertDownload(j);
            Intent intent = new Intent(activity.getBaseContext(), DownloadService.class);
            intent.putExtra("apkUrl", downloadinfo.apkUrl);
            intent.putExtra("appId", downloadinfo.appId);
            intent.putExtra("name", downloadinfo.name);
            intent.putExtra("apkName", downloadinfo.apkName);
            activity.startService(intent);
        }

        cursor.close();
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(ResourceUtil.getId(activity.getApplicationContext(), "j7_insert_download_list", "string")), 0).show();
    }
}
