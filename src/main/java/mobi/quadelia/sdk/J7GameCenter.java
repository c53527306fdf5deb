/*
 * Singleton that drives login, account switch, center pages, pay, logout and game introduction on
 * top of AccountManager2 and its callbacks. Entry methods record the requested flow as a code in
 * currentApi, mark the center busy and start DummyActivity; DummyMessageHandler then calls the
 * matching do* method. If no user is logged in, that method parks the flow in nextApi and logs in
 * first. The login, logout, versionChecked, payResult and accountBind callbacks move nextApi into
 * currentApi or report to the game's listeners. When is360 holds, login and pay go through
 * QihooUtils and accountBind instead.
 */
package mobi.quadelia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.nd.channel.NDChannel;

import mobi.obdetra.AccountBindActivity;
import mobi.obdetra.AccountHomeActivity;
import mobi.obdetra.AccountPayByCardActivity;
import mobi.obdetra.ActivityRecommendsList;
import mobi.obdetra.CheckStandActivity;
import mobi.obdetra.GameInfoActivity;
import mobi.quadelia.account.AccountBindListener;
import mobi.quadelia.account.VersionCheckListener;
import mobi.quadelia.account.AccountManager2;
import mobi.quadelia.account.AccountPayListener;
import mobi.quadelia.account.LoginListener;
import mobi.quadelia.sdk.qihoo.QihooUtils;
import mobi.quadelia.service.PushNotificationService;
import mobi.quadelia.util.AppConfig;
import mobi.quadelia.util.ResourceUtil;

/**
 * One instance serves as the version-check, bind, pay and login listener, so registering it with
 * the add*Listener methods routes those results to the callbacks below.
 */
public final class J7GameCenter
        implements
        VersionCheckListener, AccountBindListener, AccountPayListener,
        LoginListener {
    /**
     * Created lazily by getInstance and never replaced, so every flow shares the fields below.
     */
    private static J7GameCenter instance = null;
    /**
     * Order of the latest accepted enterPay call; startApi's pay case and the is360 pay
     * continuation both read it.
     */
    private J7Order order;
    /**
     * Set by setActivity and doLogin. The login and logout callbacks cast it to DummyActivity, so
     * it must be that activity while a do* flow runs.
     */
    private Activity activity;
    private boolean silentLogin = true;
    private OnPayProcessListener payListener;
    private ProgressDialog progressDialog = null;

    /**
     * Package-private, like context, loginListener, initListener and upgradeRequired, because the
     * dialog listener classes read these fields directly.
     */
    AccountManager2 accountManager;

    /**
     * Last context handed in by an entry method or setActivity; dialogs, toasts and startActivity
     * calls all use it.
     */
    Context context;
    OnLoginProcessListener loginListener;
    OnInitProcessListener initListener;
    private OnCenterBackground centerBackgroundListener;
    /**
     * True when the last upgrade dialog came from update type 1. The cancel listeners then report
     * ERROR_EXIT_GAME instead of carrying on.
     */
    boolean upgradeRequired = false;
    /**
     * Time of the last call accepted by login or enterPay; both compare against it through
     * ResourceUtil.isRepeatedClick, so one check spans both methods.
     */
    private long lastClickTime = 0;
    /**
     * Cleared by initUpdateCheck so that later login calls skip checkEnforceUpdate; exit sets it
     * again.
     */
    private boolean upgradeCheckEnabled = true;

    /**
     * Code of the flow being run: 0 login, 1 account switch, 2 ActivityRecommendsList, 3
     * AccountHomeActivity, 4 AccountPayByCardActivity, 5 pay, 6 logout, 8 GameInfoActivity. It is
     * -1 before any flow starts.
     */
    private int currentApi = -1;
    /**
     * While set, the entry methods refuse: most return ERROR_IN_PROCESS, and enterPay returns -8.
     * Cleared by the login callback, the upgrade dialogs, the no-network path and background.
     */
    private boolean apiBusy = false;
    /**
     * Captured by enterGameIntroduce together with gameInfoName; startApi passes both to
     * GameInfoActivity as the id and name extras.
     */
    private int gameInfoId = 0;
    private String gameInfoName = null;
    /**
     * Flow deferred until a login or logout finishes, or -1 if there is none. The values ever
     * stored are 1, 2 to 4, 5 and 8, so the callbacks' nextApi > 0 test matches every parked flow.
     */
    private int nextApi = -1;

    /**
     * Login state as tracked by this class's callbacks; isLogined returns it rather than asking
     * AccountManager2.
     */
    private boolean loggedIn = false;
    /**
     * Set when an is360 pay must log in first. accountBind and doBindLogin then pay with the
     * stored order and listener.
     */
    private boolean loginToPay = false;

    private J7GameCenter() {
        AppConfig.init();
    }

    public static J7GameCenter getInstance() {
        if (instance == null) {
            instance = new J7GameCenter();
        }
        return instance;
    }

    /**
     * Also makes the activity the current context, which the do* methods depend on.
     */
    public final void setActivity(Activity activity) {
        this.activity = activity;
        context = activity;
    }

    /**
     * Login step run from the dummy activity. It keeps the activity for the later login callback
     * and registers this instance for login and version results. With a network it shows the
     * progress dialog and starts the version check; versionChecked then calls checkRegister while
     * nobody is logged in. Without a network it reports ERROR_NET_INVALID, clears busy and
     * finishes the activity.
     */
    public final void doLogin(Activity currentActivity) {
        this.context = currentActivity;
        this.activity = currentActivity;
        accountManager = AccountManager2.getInstance(context
                .getApplicationContext());
        accountManager.addLoginListener(this);
        accountManager.addVersionCheckListener(this);

        if (ResourceUtil.isNetworkAvailable(context)) {
            if (!ResourceUtil.isWifiConnected(context)) {
                AppConfig.configureMobileNetwork();
            }
            currentActivity.showDialog(DummyActivity.PROGRESS_ID);
            accountManager.checkVersion();
        } else {
            Toast.makeText(
                    currentActivity.getApplicationContext(),
                    context.getResources().getString(
                            ResourceUtil.getResourceId(context, "j7_network_error", "string")),
                    Toast.LENGTH_LONG).show();
            if (loginListener != null) {
                loginListener.finishLoginProcess(J7ErrorCode.ERROR_NET_INVALID, 0, null, null);
            }
            setBusy(false);
            currentActivity.finish();
        }

    }

    /**
     * The logout(boolean) callback then handles any parked nextApi.
     */
    public final void doLogout(Context ctx) {
        accountManager = AccountManager2.getInstance(ctx
                .getApplicationContext());
        accountManager.logout();
    }

    /**
     * If a user is logged in, the switch waits for the logout callback: nextApi 1 makes it set
     * currentApi to 1 and call doingApiCall. If nobody is logged in, startApi runs the current
     * flow at once.
     */
    public final void doSwitchAccount(Context ctx) {
        accountManager = AccountManager2.getInstance(ctx
                .getApplicationContext());
        accountManager.addLoginListener(this);
        if (accountManager.isLoggedIn()) {
            accountManager.logout();
            nextApi = 1;
        } else {
            startApi(ctx);
        }
    }

    /**
     * Called with type 2, 3 or 4 from the handler. If not logged in, the type is parked in nextApi
     * and doLogin runs, so the login callback resumes it. If logged in, startApi opens the page
     * for currentApi.
     */
    public final void doEnterCenter(Activity currentActivity, int type) {
        accountManager = AccountManager2.getInstance(context
                .getApplicationContext());
        if (!accountManager.isLoggedIn()) {
            nextApi = type;
            doLogin(currentActivity);
        } else {
            startApi(currentActivity);
        }
    }

    /**
     * Same login-first pattern with nextApi 5. When already logged in, it registers for payResult
     * before startApi opens CheckStandActivity.
     */
    public final void doEnterPay(Activity currentActivity) {
        accountManager = AccountManager2.getInstance(context
                .getApplicationContext());
        if (!accountManager.isLoggedIn()) {
            nextApi = 5;
            doLogin(currentActivity);
        } else {
            accountManager.addPayListener(this);
            startApi(currentActivity);
        }
    }

    /**
     * Same pattern with nextApi 8, which leads to GameInfoActivity.
     */
    public final void doEnterGameIntroduce(Activity currentActivity) {
        accountManager = AccountManager2.getInstance(context
                .getApplicationContext());
        if (!accountManager.isLoggedIn()) {
            nextApi = 8;
            doLogin(currentActivity);
        } else {
            startApi(currentActivity);
        }
    }

    /**
     * Reports a finished bind login as success with the user id and salt, then runs a pay that was
     * waiting on it. The activity is finished in every case, but loginToPay is cleared only when a
     * login listener is set.
     */
    public final void doBindLogin(Activity currentActivity) {
        if (loginListener != null) {
            loggedIn = true;
            loginListener.finishLoginProcess(0, accountManager.getUserId(),
                    J7Control.isGetName(accountManager),
                    accountManager.getSalt());
            if (loginToPay) {
                QihooUtils.getInstance(context).payTo360(order,
                        payListener);
            }
            loginToPay = false;
        }
        activity.finish();
    }

    /**
     * Maps the pay outcome for the pay listener: 0 on success, -3 otherwise. The payment id and
     * description are not forwarded.
     */
    @Override
    public final void payResult(boolean success, int paymentId,
                                String paymentDescription) {
        int reason = 0;
        if (!success) {
            reason = -3;
        }
        if (payListener != null) {
            payListener.finishPayProcess(reason);
        }
    }

    /**
     * On success with a parked nextApi, that flow becomes currentApi and the dummy activity is
     * asked to run it. With nothing parked, it shows a toast with the nickname and user name
     * (unless is360), reports success and finishes the activity. On failure, currentApi becomes 1
     * and the dummy activity is called again.
     */
    @Override
    public final void login(boolean success, String response) {
        if (success) {
            if (silentLogin) {
                loggedIn = true;
                if (nextApi > 0) {
                    currentApi = nextApi;
                    nextApi = -1;
                    if (currentApi == 5) {
                        ((DummyActivity) activity).doingApiCall();
                    } else if (currentApi == 8) {
                        ((DummyActivity) activity).doingApiCall();
                    } else {
                        ((DummyActivity) activity).doingApiCall();
                    }
                } else {
                    if (!J7Control.getInstance(context).is360()) {
                        Toast.makeText(
                                activity.getApplicationContext(),
                                accountManager.getNickName() + "("
                                        + accountManager.getUserName()
                                        + ") 欢迎回来!", Toast.LENGTH_LONG).show();
                    }
                    if (loginListener != null) {
                        loginListener.finishLoginProcess(0,
                                accountManager.getUserId(),
                                J7Control.isGetName(accountManager),
                                accountManager.getSalt());
                    }
                    activity.finish();
                }
            } else {
                loggedIn = true;
                if (nextApi > 0) {
                    currentApi = nextApi;
                    nextApi = -1;
                    if (currentApi == 5) {
                        ((DummyActivity) activity).doingApiCall();
                    } else if (currentApi == 8) {
                        ((DummyActivity) activity).doingApiCall();
                    } else {
                        ((DummyActivity) activity).doingApiCall();
                    }
                } else {
                    if (!J7Control.getInstance(context).is360()) {
                        Toast.makeText(
                                activity.getApplicationContext(),
                                accountManager.getNickName() + "("
                                        + accountManager.getUserName()
                                        + ") 欢迎回来!", Toast.LENGTH_LONG).show();
                    }
                    if (loginListener != null) {
                        loginListener.finishLoginProcess(0,
                                accountManager.getUserId(),
                                J7Control.isGetName(accountManager),
                                accountManager.getSalt());
                    }
                    activity.finish();
                }
            }
        } else {
            nextApi = -1;
            currentApi = 1;
            ((DummyActivity) activity).doingApiCall();
        }
        // Reached on every path, so each finished login attempt frees the center for the next
        // entry call.
        setBusy(false);
    }

    @Override
    public final void manualAccountBind(boolean success, String message) {
    }

    /**
     * Runs whether or not the logout succeeded. A parked account switch (nextApi 1) goes back to
     * the dummy activity, and any other parked flow finishes it. With nothing parked, the method
     * only clears loggedIn.
     */
    @Override
    public final void logout(boolean success) {
        loggedIn = false;
        if (nextApi > 0) {
            currentApi = nextApi;
            nextApi = -1;
            if (currentApi == 1) {
                currentApi = 1;
                ((DummyActivity) activity).doingApiCall();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Callback for the is360 login path. On success, the login is reported and a pay
     * that was waiting on login continues. Otherwise the bind listener is removed and the response
     * decides the outcome.
     */
    @Override
    public final void accountBind(boolean success, String response, boolean overtime) {
        // The is360 login dialog is closed before either outcome is handled.
        closeDialog();
        if (success) {
            loggedIn = true;
            if (loginListener != null) {
                loginListener.finishLoginProcess(0, accountManager.getUserId(),
                        J7Control.isGetName(accountManager),
                        accountManager.getSalt());
            }

            if (loginToPay) {
                QihooUtils.getInstance(context).payTo360(order,
                        payListener);
            }
            loginToPay = false;
        } else {

            // After a failure, no further bind callbacks reach this instance; toLogin and enterPay
            // register it again on a retry.
            accountManager.removeBindListener(this);
            if (overtime) {
                // On overtime, AccountBindActivity is started and the login listener hears nothing
                // yet.
                Intent intent = new Intent(context, AccountBindActivity.class);
                context.startActivity(intent);

            } else {
                int appId = getAppId();
                if ("loginCancel".equals(response)) {
                    // For appId 2007 a cancelled login is reported as ERROR_EXIT_GAME instead of
                    // ERROR_CANCEL.
                    if (appId == 2007) {
                        if (loginListener != null) {
                            loginListener.finishLoginProcess(J7ErrorCode.ERROR_EXIT_GAME,
                                    0, null, null);
                        }
                    } else {
                        if (loginListener != null) {
                            loginListener.finishLoginProcess(J7ErrorCode.ERROR_CANCEL, 0, null,
                                    null);
                        }
                    }
                } else {
                    // Any response other than loginCancel is handled as a network failure.
                    Toast.makeText(
                            context,
                            context.getResources()
                                    .getString(
                                            ResourceUtil.getResourceId(context, "j7_network_error", "string")),
                            Toast.LENGTH_LONG).show();

                    if (loginListener != null) {
                        loginListener.finishLoginProcess(J7ErrorCode.ERROR_NET_INVALID, 0, null, null);
                    }
                }
            }

        }
    }

    /**
     * Relays a login outcome to the login listener: success with the user id, name flag and salt,
     * or failure as ERROR_NET_INVALID. Nothing happens when no listener is set.
     */
    public final void middlewareLogin(boolean success, String response) {
        if (success) {
            if (loginListener != null) {
                loginListener.finishLoginProcess(0, accountManager.getUserId(),
                        J7Control.isGetName(accountManager),
                        accountManager.getSalt());
            }
        } else if (loginListener != null) {
            loginListener.finishLoginProcess(J7ErrorCode.ERROR_NET_INVALID, 0, null, null);
        }
    }

    /**
     * Returns MiddlewareCustom.YYH on every path; neither the is360 check nor the isUC check
     * changes the result.
     */
    public final String getPlatformName(Context ctx) {
        if (!J7Control.getInstance(ctx).is360()) {
            J7Control.getInstance(ctx).isUC();
        }
        return MiddlewareCustom.YYH;
    }

    /**
     * Public login entry, ignored when ResourceUtil.isRepeatedClick returns true. Otherwise it
     * uploads the channel id, stores the context and listener, and starts the push service. If the
     * upgrade check is on, it then calls checkEnforceUpdate: 0 shows the upgrade dialog with
     * upgradeRequired false, 1 shows it with true, and anything else goes straight to toLogin.
     */
    public final void login(Context ctx, boolean isLandscape,
                            OnLoginProcessListener listener) {
        if (!ResourceUtil.isRepeatedClick(lastClickTime, System.currentTimeMillis())) {
            lastClickTime = System.currentTimeMillis();
            uploadChannelId(ctx);
            accountManager = AccountManager2.getInstance(ctx
                    .getApplicationContext());
            context = ctx;
            loginListener = listener;
            startPushService(ctx);
            // Drops any earlier registration; doLogin registers again once the dummy-activity flow
            // reaches it.
            accountManager.removeLoginListener(this);
            // Stays -1 after initUpdateCheck has turned the check off, so the call falls through
            // to toLogin.
            int updateType = -1;
            if (upgradeCheckEnabled) {
                updateType = accountManager.checkEnforceUpdate();
            }
            if (updateType == 0) {
                forceUpgrade(false);
            } else if (updateType == 1) {
                forceUpgrade(true);
            } else {
                toLogin();
            }
        }
    }

    /**
     * With is360, it checks the version, registers for accountBind and starts login360. Otherwise
     * currentApi becomes 0. Without isPrompt, no screen is started: it registers for
     * versionChecked and, if nobody is logged in, checks the version. With isPrompt, it refuses
     * while busy and reports success at once when already logged in. In any other case it marks
     * the center busy and starts the dummy activity.
     */
    public final void toLogin() {
        if (J7Control.getInstance(context).is360()) {
            accountManager.checkVersion();
            accountManager.addBindListener(this);
            QihooUtils.getInstance(context).login360();
        } else {
            currentApi = 0;
            nextApi = -1;
            if (!J7Control.getInstance(context).isPrompt()) {
                accountManager = AccountManager2.getInstance(context.getApplicationContext());
                accountManager.addVersionCheckListener(this);
                if (!accountManager.isLoggedIn()) {
                    accountManager.checkVersion();
                }
            } else {
                if (apiBusy) {
                    if (loginListener != null) {
                        loginListener.finishLoginProcess(
                                J7ErrorCode.ERROR_IN_PROCESS, 0, null, null);
                    }
                } else {
                    // When already logged in but no listener is set, the call still falls through
                    // to the dummy activity.
                    if (isLogined(context) && loginListener != null) {
                        loginListener.finishLoginProcess(0, accountManager.getUserId(),
                                J7Control.isGetName(accountManager), accountManager.getSalt());
                    } else {
                        setBusy(true);
                        startDummyActivity(context);
                    }
                }
            }
        }
    }

    /**
     * Runs only when goTo91 holds; ChannelCallbackListener receives the result.
     */
    public final void uploadChannelId(Context ctx) {
        if (J7Control.getInstance(ctx).goTo91()) {
            NDChannel.ndUploadChannelId(1106, ctx,
                    new ChannelCallbackListener(this));
        }
    }

    /**
     * Same network check as doLogin, but without the dialog or finish. Returns false and reports
     * ERROR_NET_INVALID when no network is available, and true otherwise.
     */
    public final boolean isNet() {
        boolean isNet = true;
        if (ResourceUtil.isNetworkAvailable(context)) {
            if (!ResourceUtil.isWifiConnected(context)) {
                AppConfig.configureMobileNetwork();
            }
        } else {
            Toast.makeText(
                    context,
                    context.getResources().getString(
                            ResourceUtil.getResourceId(context, "j7_network_error", "string")),
                    Toast.LENGTH_LONG).show();
            if (loginListener != null) {
                loginListener.finishLoginProcess(J7ErrorCode.ERROR_NET_INVALID, 0, null, null);
            }
            isNet = false;
        }
        return isNet;
    }

    /**
     * If the "Cancel" preference is set during a login or switch flow (currentApi 0 or 1), this
     * reports -1 to the login listener, during a pay flow (5) to the pay listener. It always
     * removes all three listeners and clears busy, so the next entry call is accepted. startApi
     * resets the preference at the start of each flow.
     */
    public final void background(Context context) {
        accountManager = AccountManager2.getInstance(context.getApplicationContext());
        // The flag comes from the egame_preference file that startApi resets to false; flows 2, 3,
        // 4, 6 and 8 never report a cancel here.
        if (context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE).getBoolean(
                "Cancel", false) && (currentApi == 0 || currentApi == 1 || currentApi == 5)) {
            if (currentApi != 5 && loginListener != null) {
                loginListener.finishLoginProcess(J7ErrorCode.ERROR_CANCEL, 0, null,
                        null);
            } else {
                if (currentApi == 5 && payListener != null) {
                    payListener.finishPayProcess(J7ErrorCode.ERROR_CANCEL);
                }
            }
        }
        accountManager.removeLoginListener(this);
        accountManager.removePayListener(this);
        accountManager.removeVersionCheckListener(this);
        setBusy(false);
        // The game's background listener is told last, after busy has been cleared.
        if (centerBackgroundListener != null) {
            centerBackgroundListener.onCenterBackground();
        }
    }

    @Override
    public final void alipay(String info, String orderInfo, String sign, String payType) {

    }

    @Override
    public final void balanceGot(boolean success, int balance) {

    }

    /**
     * Called when the version has been checked; registers the account when
     * no user is logged in.
     */
    @Override
    public final void versionChecked(String version, String build, String url,
                                     String description) {
        Log.e("versionChecked", "version: " + version + " build: " + build + " apkUrl: " + url + " desc: " + description);
        if (!accountManager.isLoggedIn()) {
            accountManager.checkRegister();
        }
    }

    @Override
    public final void chargeResult(boolean success, int amount,
                                   String msg) {

    }

    public final void checkPaySuccess(String order_id, Context context,
                                      J7CallbackListener listener) {

    }

    /**
     * Init-time upgrade dialog built from the account manager's description and string resources.
     * Its InitConfirmListener and InitCancelListener buttons report to initListener, and busy is
     * cleared once it is shown.
     */
    private void showUpgradeDialog(boolean upgradeRequired) {
        this.upgradeRequired = upgradeRequired;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(accountManager.getDescription());
        builder.setTitle(context.getResources().getString(
                ResourceUtil.getResourceId(context, "j7_promt", "string")));
        builder.setCancelable(false);
        builder.setPositiveButton(context.getResources().getString(
                ResourceUtil.getResourceId(context, "j7_confirm", "string")), new InitConfirmListener(this));
        builder.setNegativeButton(context.getResources().getString(
                ResourceUtil.getResourceId(context, "j7_msg_btn_cancel", "string")), new InitCancelListener(this));
        builder.create().show();
        setBusy(false);
    }

    /**
     * Login-time counterpart of showUpgradeDialog, with fixed title and button texts. Its Upgrade
     * listeners report to loginListener or resume toLogin. setCancelable(false) keeps the back key
     * from closing it without a choice.
     */
    public final void forceUpgrade(boolean upgradeRequired) {
        this.upgradeRequired = upgradeRequired;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(accountManager.getDescription());
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new UpgradeConfirmListener(this));
        builder.setNegativeButton("取消", new UpgradeCancelListener(this));
        builder.create().show();
        setBusy(false);
    }

    public final void forceVersionCheck(Context context) {
        accountManager = AccountManager2.getInstance(context.getApplicationContext());
        accountManager.checkVersion();
    }

    /**
     * Turns off the login-time check for later login calls until exit re-enables it. It then shows
     * the upgrade dialog for update type 0 or 1, or reports 7 to the init listener for any other
     * type.
     */
    public final void initUpdateCheck(Context context,
                                      OnInitProcessListener initListener, int orientation) {
        upgradeCheckEnabled = false;
        accountManager = AccountManager2.getInstance(context.getApplicationContext());
        this.context = context;
        this.initListener = initListener;
        startPushService(context);
        int updateType = accountManager.checkEnforceUpdate();
        if (updateType == 0) {
            showUpgradeDialog(false);
        } else if (updateType == 1) {
            showUpgradeDialog(true);
        } else {
            this.initListener.finishInitProcess(7, 0);
        }
    }

    /**
     * A failure to start PushNotificationService is only printed, so login and init continue
     * without it.
     */
    public final void startPushService(Context context) {
        try {
            context.startService(new Intent(context, PushNotificationService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns ERROR_IN_PROCESS without doing anything when is360 or isUC holds, and also when
     * busy. Otherwise it starts flow 2 through the dummy activity and returns 0.
     */
    public final int enterCenter(Context context, int currentPage) {
        int reason = J7ErrorCode.ERROR_IN_PROCESS;
        if (J7Control.getInstance(context).is360()) {

        } else if (J7Control.getInstance(context).isUC()) {

        } else if (apiBusy) {
            reason = J7ErrorCode.ERROR_IN_PROCESS;
        } else {
            setBusy(true);
            this.context = context;
            currentApi = 2;// 进入用户中心
            nextApi = -1;
            startDummyActivity(context);
            reason = 0;
        }
        return reason;
    }

    /**
     * Unlike the other center entries, the is360 case does act here: it opens the user center when
     * logged in, shows a toast otherwise, and returns 0 either way. Otherwise it starts flow 3, or
     * returns ERROR_IN_PROCESS when busy.
     */
    public final int enterUserAccount(Context context, int currentPage) {
        int reason = 0;
        if (J7Control.getInstance(context).is360()) {
            if (QihooUtils.getInstance(context).isLogin()) {
                QihooUtils.getInstance(context).enterUserCenter();
            } else {
                Toast.makeText(context, "未登录", Toast.LENGTH_LONG).show();
            }
        } else if (apiBusy) {
            reason = J7ErrorCode.ERROR_IN_PROCESS;
        } else {
            setBusy(true);
            this.context = context;
            currentApi = 3;// 进入用户账户
            nextApi = -1;
            startDummyActivity(context);
        }
        return reason;
    }

    /**
     * Same shape as enterCenter, starting flow 4.
     */
    public final int enterAccountCharge(Context context, int currentPage,
                                        String mdoitemId) {
        int state = J7ErrorCode.ERROR_IN_PROCESS;
        if (J7Control.getInstance(context).is360()) {

        } else if (J7Control.getInstance(context).isUC()) {

        } else if (apiBusy) {
            state = J7ErrorCode.ERROR_IN_PROCESS;
        } else {
            setBusy(true);
            this.context = context;
            currentApi = 4;// 进入用户中心充值
            nextApi = -1;
            startDummyActivity(context);
            state = 0;
        }
        return state;
    }

    /**
     * Returns 0 when the pay is accepted, and also when the call is ignored as a repeated click.
     * Returns -9, also sent to the listener, when the price is zero or less: a price of 0 gives -9
     * and stores nothing. Returns -8, not sent to the listener, when busy. With isPay360 and
     * is360, it pays through QihooUtils, logging in first with loginToPay set when needed;
     * otherwise it starts flow 5.
     */
    public final int enterPay(Context context, J7Order order,
                              OnPayProcessListener listener) {
        int state = 0;
        if (!ResourceUtil.isRepeatedClick(lastClickTime, System.currentTimeMillis())) {
            lastClickTime = System.currentTimeMillis();
            if (order.getProductPrice() <= 0) {
                if (listener != null) {
                    listener.finishPayProcess(-9);
                }
                state = -9;
            } else {
                accountManager = AccountManager2.getInstance(context.getApplicationContext());
                this.context = context;
                // Stored before either path, so the pay screen and the post-login continuation use
                // the same order and listener.
                this.order = order;
                this.payListener = listener;
                if (J7Control.getInstance(context).isPay360()
                        && J7Control.getInstance(context).is360()) {
                    if (isLogined(context)) {
                        QihooUtils.getInstance(context).payTo360(order, listener);
                    } else {
                        accountManager.checkVersion();
                        accountManager.addBindListener(this);
                        loginToPay = true;
                        QihooUtils.getInstance(context).login360();
                    }
                } else {
                    if (apiBusy) {
                        state = -8;
                    } else {
                        setBusy(true);
                        currentApi = 5;// 进入用户支付
                        nextApi = -1;
                        startDummyActivity(context);
                    }
                }
            }
        }
        return state;
    }

    /**
     * 关闭渠道动画
     */
    public final void closeDialog() {
        QihooUtils.getInstance(context).closeDialog();
    }

    /**
     * Logs the account out and re-enables the login-time upgrade check that initUpdateCheck turned
     * off.
     */
    public final void exit(Context context) {
        this.context = context;
        accountManager = AccountManager2.getInstance(context.getApplicationContext());
        accountManager.logout();
        upgradeCheckEnabled = true;
        if (J7Control.getInstance(context).is360()) {

        }
    }

    /**
     * Starts flow 6 through the dummy activity without checking or setting busy, and clears
     * loggedIn before the account manager has logged out.
     */
    public final void logout(Context context) {

        this.context = context;
        currentApi = 6;
        nextApi = -1;

        loggedIn = false;

        startDummyActivity(context);
    }

    /**
     * Same shape as enterCenter, starting flow 8. The game id and name are kept for startApi.
     */
    public final int enterGameIntroduce(Context context, int gameId, String gameName, int isModel) {
        int state = J7ErrorCode.ERROR_IN_PROCESS;
        if (J7Control.getInstance(context).is360()) {

        } else if (J7Control.getInstance(context).isUC()) {

        } else if (apiBusy) {
            state = J7ErrorCode.ERROR_IN_PROCESS;
        } else {
            setBusy(true);
            this.context = context;
            currentApi = 8;
            gameInfoId = gameId;
            gameInfoName = gameName;
            nextApi = -1;
            startDummyActivity(context);
            state = 0;
        }

        return state;
    }

    // login and start selected api
    private void startApi(Context context) {
        context.getSharedPreferences("egame_preference", Context.MODE_PRIVATE).edit().putBoolean(
                "Cancel", false).commit();
        switch (currentApi) {
            case 0:
                Intent intent = new Intent(context, AccountHomeActivity.class);
                intent.putExtra("SDKLogin", true);
                context.startActivity(intent);
                break;
            case 1:
                intent = new Intent(context, AccountHomeActivity.class);
                intent.putExtra("SDKLogin", true);
                context.startActivity(intent);
                break;
            case 2:
                context.startActivity(new Intent(context,
                        ActivityRecommendsList.class));
                break;
            case 3:
                context.startActivity(new Intent(context,
                        AccountHomeActivity.class));
                break;
            case 4:
                context.startActivity(new Intent(context, AccountPayByCardActivity.class));
                break;
            case 5:
                Intent i = new Intent(context, CheckStandActivity.class);
                J7Order order = getOrder();
                i.putExtra("productId", order.getProductId());
                i.putExtra("orderSerial", order.getSerial());
                i.putExtra("productName", order.getProductName());
                i.putExtra("productDesc", order.getDescription());
                i.putExtra("productPrice", order.getProductPrice());
                context.startActivity(i);
                break;
            case 8:
                i = new Intent(context, GameInfoActivity.class);
                i.putExtra("id", gameInfoId);
                i.putExtra("name", gameInfoName);
                i.putExtra("showMore", true);
                context.startActivity(i);
                break;
        }
    }

    private synchronized void setBusy(boolean busy) {
        apiBusy = busy;
    }

    private static void startDummyActivity(Context context) {
        context.startActivity(new Intent(context, DummyActivity.class));
    }

    public final boolean isLogined(Context context) {
        return loggedIn;
    }

    public final J7Order getOrder() {
        return order;
    }

    public final void setOnCenterBackground(OnCenterBackground listener) {
        this.centerBackgroundListener = listener;
    }

    /**
     * @return the currentApi
     */
    public final int getCurrentApi() {
        return currentApi;
    }

    public final boolean hasNextApi() {
        return nextApi != -1;
    }

    public final void setLoginToPay(boolean loginToPay) {
        this.loginToPay = loginToPay;
    }

    /**
     * When is360 holds it does nothing, not even storing the listener. Otherwise it refuses with
     * ERROR_IN_PROCESS while busy, or starts flow 1 through the dummy activity.
     */
    public final void switchAccount(Context ctx, OnLoginProcessListener listener) {
        if (!J7Control.getInstance(ctx).is360()) {
            context = ctx;
            loginListener = listener;
            if (apiBusy) {
                if (loginListener != null) {
                    loginListener.finishLoginProcess(
                            J7ErrorCode.ERROR_IN_PROCESS, 0, null, null);
                }
            } else {
                setBusy(true);
                currentApi = 1;
                nextApi = -1;
                startDummyActivity(ctx);
            }
        }
    }

    /**
     * Also shows the batch id in a toast when isPublisher is true.
     */
    public final String getBatchId(Context ctx, boolean isPublisher) {
        if (isPublisher) {
            Toast.makeText(ctx, ResourceUtil.getBatchId(ctx), Toast.LENGTH_LONG).show();
        }
        return ResourceUtil.getBatchId(ctx);
    }

    /**
     * Integer.parseInt throws NumberFormatException when the configured value is null or not a
     * decimal int.
     */
    public final int getAppId() {
        return Integer.parseInt(ResourceUtil.getConfigValue("appId"));
    }

    public final String getAppName() {
        return ResourceUtil.getConfigValue("appName");
    }
}
