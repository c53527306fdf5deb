package mobi.obdetra;

final class BindCallback implements mobi.quadelia.account.AccountBindListener {
    final AccountBindActivity activity;

    BindCallback(AccountBindActivity accountbindactivity) {
        activity = accountbindactivity;
    }

    @Override
    public final void accountBind(boolean success, String message, boolean bound) {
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
