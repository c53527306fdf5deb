/*
 * Shows an update prompt with version, build number and history text, and shows download progress
 * once the user accepts. UpdateOkListener starts the download and swaps the buttons. Progress then
 * arrives through onProgress, because the dialog is registered with DownloadReceiver between
 * onStart and onStop. The two cancel listeners read the flags, activity and account set here to
 * decide what happens after closing. account is only assigned in onCreate, so the button listeners
 * depend on the dialog having been created before any click.
 */
package mobi.quadelia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.service.DownloadProgressListener;
import mobi.quadelia.service.DownloadReceiver;
import mobi.quadelia.util.ResourceUtil;

public final class UpdateDialog extends Dialog implements DownloadProgressListener {
    Context context;
    AccountManager2 account;

    public UpdateDialog(Activity activity, Context context, String versionName, String buildNum, 
            String apkPath, String history) {
        super(context, ResourceUtil.getIdentifier(context, "j7_UpdateDialog", "style"));
        this.activity = activity;
        this.context = context;
        this.versionName = versionName;
        this.buildNum = buildNum;
        this.apkPath = apkPath;
        this.updateHistory = history;
        // These values override the field defaults. Because finishOnCancel is true, both cancel
        // paths finish the activity.
        checkRegisterOnCancel = false;
        finishOnCancel = true;
    }
    
    Activity activity;
    boolean checkRegisterOnCancel = false;
    boolean finishOnCancel = false;

    private String versionName, buildNum, updateHistory;
    /**
     * The OK and download-cancel listeners append this to AppConfig.EGMAE_URL to build the
     * download URL.
     */
    String apkPath;

    public final void onProgress(int taskId, int progress) {
        // Only task 1 is handled, the same number the download intents send as appId; progress 0
        // and a missing progress bar are ignored.
        if (taskId == 1) {
            ProgressBar bar = (ProgressBar) findViewById(ResourceUtil.getIdentifier(context, "j7_progress", "id"));
            if (bar != null && progress != 0) {
                bar.setProgress(progress);
                // At 100 the dialog closes and unregisters itself without the cancel-path
                // follow-ups, so the activity is not finished here.
                if (progress == 100) {
                    UpdateDialog.this.dismiss();
                    DownloadReceiver.removeListener(UpdateDialog.this);
                }
            }
        }
    }
    
    protected final void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getIdentifier(context, "j7_dl_new_version", "layout"));

        ((EditText) findViewById(ResourceUtil.getIdentifier(context, "j7_update_alert", "id")))
                .setText(ResourceUtil.getString("update_alert"));

        // The listeners set up below read account only when clicked, which is after this
        // assignment.
        this.account = AccountManager2.getInstance(getContext().getApplicationContext());
        
        ((Button) findViewById(ResourceUtil.getIdentifier(context, "j7_dialog_button_ok", "id"))).setOnClickListener(new UpdateOkListener(this));

        ((Button) findViewById(ResourceUtil.getIdentifier(context, "j7_dialog_button_cancel", "id"))).setOnClickListener(new UpdateCancelListener(this));

        ((Button) findViewById(ResourceUtil.getIdentifier(context, "j7_dialog_button_download_cancel", "id"))).setOnClickListener(new UpdateDownloadCancelListener(this));

        ((TextView) findViewById(ResourceUtil.getIdentifier(context, "j7_version", "id")))
                .setText(getContext().getResources().getString(
                                ResourceUtil.getIdentifier(context, "j7_version", "string")) + versionName);
        ((TextView) findViewById(ResourceUtil.getIdentifier(context, "j7_build", "id"))).setText("build:" + buildNum);

        ((TextView) findViewById(ResourceUtil.getIdentifier(context, "j7_update_history", "id"))).setText(updateHistory);
    }

    // Registered while shown, once the progress bar exists; every close path, Back included,
    // unregisters here.
    protected final void onStart() {
        super.onStart();
        DownloadReceiver.addListener(this);
    }

    public final void onStop() {
        super.onStop();
        DownloadReceiver.removeListener(this);
    }
}
