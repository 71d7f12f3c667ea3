/*
 * Application entry point that gates startup on the process. In the main process it initializes
 * preferences, host settings, BuildVars, a subclass hook and the other libraries, in that order.
 * Push setup then starts in every process, with its full init deferred to a background thread.
 * Static helpers expose compile-time feature switches, the distribution channel, a login check for
 * that channel and checks for the current user.
 */
package org.telegram.newchange;

import android.app.Application;
import android.util.Log;

import com.stone.network.api.NetWorkApi;

import im.wink.app.messenger.utils.CountryUtils;
import im.wink.app.messenger.utils.SPUtils;

import org.litepal.LitePal;
import org.telegram.messenger.AccountInstance;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.newchange.utils.NeverCrash;
import org.telegram.newchange.utils.PushHelper;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.ForegroundDetector;

public class ApplicationLoaderNew extends Application {
    /**
     * These switches are static final constants, so changing one means a rebuild, and javac folds
     * each one into the code that reads it.
     */
    public static final boolean showRedPacket = false;

    public static final boolean showChannelCreateGroup = false;
    public static final boolean backgroundLocation = false;
    public static final boolean showPolls = false;
    public static final boolean showSomeNotUse = false;
    public static final boolean putUserToChatLocal = false;
    public static final boolean canSelectVideoHeader = false;

    public static final boolean showLocationGroup = false;
    public static final boolean showLocationMe = false;
    public static final boolean showPrivateOther = false;
    public static final boolean use_gridLayout = true;
    public static final boolean forceUploadMedia = false;

    public static final boolean checkTosUpdate = false;
    public static final boolean showMoreAccount = true;
    public static final boolean showInviteCode = false;
    public static final boolean showFilter = true;
    public static final boolean showChannel = true;
    public static final boolean canWinkIdStartNumber = true;//是否可以设置winkId数字开头

    public static final boolean REPLACE_Drawer_ACTION = true;
    public static final boolean REPLACE_MAIN_TO_DIALOG = true;
    public static final boolean REPLACE_CONTACTS_ACTION = true;

    private static final String TAG ="ApplicationLoaderNew" ;
    protected boolean isMainProcess;
    public static boolean isPopChatPackage() {
            return true;
    }

    private static String APP_CHANNEL = "";

    /**
     * 渠道：kefu、google 或 myapp
     */
    public static String getAppChannel() {
        // Order matters: a kefu channel wins even if APP_CHANNEL also contains google.
        if (isKeFu()) {
            return "kefu";
        }
        if (isGoogleChannel()) {
            return "google";
        }
        return "myapp";
    }

    public static boolean isGoogleChannel() {
        // Because isPopChatPackage returns true, this returns true whatever APP_CHANNEL holds.
        return isPopChatPackage() || (APP_CHANNEL != null && APP_CHANNEL.contains("google"));
    }

    public static boolean isKeFu() {
        return APP_CHANNEL != null && APP_CHANNEL.contains("kefu");
    }

    public static TLRPC.TL_error checkLoginResult(int currentAccount, TLRPC.TL_error error, TLObject response) {
        // Only a successful authorization on the kefu channel is checked. A user without the
        // support flag is turned into a 400 error and the account is logged out. Every other case
        // returns error unchanged.
        if (isKeFu() && error == null && response instanceof TLRPC.TL_auth_authorization) {
            TLRPC.TL_auth_authorization res = (TLRPC.TL_auth_authorization) response;
            if (res.user != null && !res.user.support) {
                error = new TLRPC.TL_error();
                error.code = 400;
                error.text = LocaleController.getString("phone_only_support", R.string.phone_only_support);
                MessagesController.getInstance(currentAccount).performLogout(1, false);
            }
        }
        return error;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "com.example.app.messenger onCreate: Channel " + ApplicationLoaderNew.getAppChannel());
        // The heavy setup runs only in the main process, but initUMengSDK below runs in every
        // process.
        isMainProcess= PushHelper.isMainProcess(getApplicationContext());
        if(isMainProcess) {
            SPUtils.init(this);
            HostContants.init();
            BuildVars.init(getApplicationContext());
            initAPP();
            initOther();
        }
        initUMengSDK();
    }

    /**
     * Empty hook for subclasses. It runs after SPUtils, HostContants and BuildVars are initialized
     * and before initOther.
     */
    protected void initAPP() {

    }

    private void initOther() {
        CountryUtils.read(this);
        LitePal.initialize(this);
        NetWorkApi.init(this, BuildVars.LOGS_ENABLED);
        NeverCrash.init(this,BuildVars.DEBUG_VERSION);
    }

    public void initUMengSDK() {
        // preInit runs synchronously inside onCreate, while the full init is deferred to
        // initPushSDK's background thread.
        PushHelper.preInit(getApplicationContext());
        initPushSDK();
    }

    public static boolean isForegroundApp() {
        // A null detector counts as not in the foreground.
        return ForegroundDetector.getInstance() != null && ForegroundDetector.getInstance().isForeground();
    }

    public static boolean isSelf(int uid) {
        // A zero id never counts as self, even if the client user id is also 0.
        if (uid == 0) {
            return false;
        }
        return uid == AccountInstance.getInstance().getUserConfig().getClientUserId();
    }

    public static boolean isSelf(TLRPC.User user) {
        // A null user is treated as not self.
        if (user == null) {
            return false;
        }
        return isSelf(user.id);
    }

    //友盟PushSDK初始化
    private void initPushSDK() {
        // Waits three seconds on a new thread before PushHelper.init, so onCreate does not block
        // on the wait. An interrupt prints the stack trace and skips the init.
        Thread uThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
//                    延迟初始化
                    Thread.sleep(3 * 1000);
                    PushHelper.init(getApplicationContext());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        uThread.start();

    }

}
