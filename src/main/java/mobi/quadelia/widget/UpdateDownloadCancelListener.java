/*
 * Handles the dialog's download-cancel button. It sends DownloadService the same apkUrl, appId,
 * name and apkName extras as UpdateOkListener plus a status extra of 5, then closes the dialog
 * with the same follow-ups as UpdateCancelListener.
 */
package mobi.quadelia.widget;

import android.content.Intent;
import android.view.View;

import mobi.quadelia.service.DownloadReceiver;
import mobi.quadelia.service.DownloadService;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;

final class UpdateDownloadCancelListener implements View.OnClickListener {
    private final UpdateDialog dialog;
    
    UpdateDownloadCancelListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        String appName = dialog.getContext().getResources().getString(ResourceUtil.getIdentifier(dialog.context, "j7_app_name", "string"));
        Intent intent = new Intent(dialog.getContext(), DownloadService.class);
        // The URL is AppConfig.EGMAE_URL, then apkPath, then fixed platformId=1 and the current
        // user id as query parameters.
        intent.putExtra("apkUrl", AppConfig.EGMAE_URL
                + dialog.apkPath + "&platformId=1&userId=" + dialog.account.getUserId());
        intent.putExtra("appId", 1);
        intent.putExtra("name", appName);
        intent.putExtra("apkName", AppConfig.MEMORY + appName + ".apk");
        intent.putExtra("status", 5);
        dialog.getContext().startService(intent);
        dialog.dismiss();
        DownloadReceiver.removeListener(dialog);
        // With the values the UpdateDialog constructor sets, checkRegister is skipped and the
        // activity is finished.
        if (dialog.checkRegisterOnCancel) {
            dialog.account.checkRegister();
        }
        if (dialog.finishOnCancel) {
            dialog.activity.finish();
        }
    }
}
