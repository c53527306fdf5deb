/*
 * Handles the result of a manual account bind. It dismisses the activity's progress dialog if it
 * is showing, then posts a refresh message on success or an input-error message with the returned
 * text on failure. The automatic accountBind callback does nothing.
 */
package mobi.obdetra;

final class BindCallback implements mobi.quadelia.account.AccountBindListener {
    final AccountBindActivity activity;

    BindCallback(AccountBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accountBind(boolean success, String message, boolean needsBind) {
    }

    @Override
    public final void manualAccountBind(boolean success, String message) {
        if(activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if(success)
            activity.postMessage(activity.msgRefresh, "");
        else
            activity.postMessage(activity.msgInputError, message);
    }
}
