/*
 * Starts the update download when the user accepts. The dialog stays open: its OK and cancel
 * buttons are hidden, and the progress bar and download-cancel button are shown so onProgress can
 * fill the bar and close the dialog at 100.
 */
package mobi.quadelia.widget;

import android.content.Intent;
import android.view.View;

import mobi.quadelia.service.DownloadService;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;

final class UpdateOkListener implements View.OnClickListener {
    private final UpdateDialog dialog;
    
    UpdateOkListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }
    public final void onClick(View v) {
        // onProgress looks the progress bar up again by the same name, so these ids must match the
        // ones it uses.
        dialog.findViewById(ResourceUtil.getIdentifier(dialog.context, "j7_progress", "id")).setVisibility(View.VISIBLE);
        dialog.findViewById(ResourceUtil.getIdentifier(dialog.context, "j7_dialog_button_ok", "id")).setVisibility(View.GONE);
        dialog.findViewById(ResourceUtil.getIdentifier(dialog.context, "j7_dialog_button_cancel", "id")).setVisibility(View.GONE);
        dialog.findViewById(ResourceUtil.getIdentifier(dialog.context, "j7_dialog_button_download_cancel", "id")).setVisibility(View.VISIBLE);
        
        String appName = dialog.getContext().getResources().getString(ResourceUtil.getIdentifier(dialog.context, "j7_app_name", "string"));
        
        Intent intent = new Intent(dialog.getContext(), DownloadService.class);
        // The URL is AppConfig.EGMAE_URL followed by apkPath, platformId=1 and the user id; the
        // file is named after the app's name string under AppConfig.MEMORY.
        intent.putExtra("apkUrl", AppConfig.EGMAE_URL + dialog.apkPath
                + "&platformId=1&userId=" + dialog.account.getUserId());
        // appId 1 is the same number as the only taskId UpdateDialog.onProgress handles; unlike
        // the download-cancel path, no status extra is sent.
        intent.putExtra("appId", 1);
        intent.putExtra("name", appName);
        intent.putExtra("apkName", AppConfig.MEMORY + appName + ".apk");
        dialog.getContext().startService(intent);
    }


}
