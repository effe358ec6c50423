/*
 * Sets up the whole app when its process starts, from the Application subclass's onCreate. It
 * first clears the hidden-API warning flag by reflection, runs the privacy-gated component
 * initialization, and stores the static instance. It then wires global hooks: the student-role
 * resolver for skins, pull-to-refresh header and footer, routers, HTTP configuration, logout
 * handling, the crash handler, the X5 web kernel, logging and page tracking, global HTTP code
 * listeners, a foreground listener, OCR and the customer-service unread count. PathUtil reads
 * getInstance() while its class loads, so instance must be assigned before the crash handler's
 * init runs.
 */
package com.lorvavik.jx.application;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.BuildConfig;
import com.lorvavik.jx.activity.StartActivity;
import com.lorvavik.jx.common.exception.CustomUncaughtExceptionHandler;
import com.lorvavik.jx.core.base.AppPageRecord;
import com.lorvavik.jx.core.base.BaseApplication;
import com.lorvavik.jx.core.http.HttpMeta;
import com.lorvavik.jx.core.http.StringCallback;
import com.lorvavik.jx.core.log.OKLog;
import com.lorvavik.jx.core.logprint.OkayLogPrintManager;
import com.lorvavik.jx.core.router.Router;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.jx.core.utils.Device;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.DemoHelper;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.http.AccountManager;
import com.lorvavik.jx.libmiddle.common.http.serviceSuspension.ServiceSuspension;
import com.lorvavik.jx.libmiddle.common.role.RoleUtil;
import com.lorvavik.jx.libmiddle.common.utils.AgreementUpdateUtil;
import com.lorvavik.jx.libmiddle.common.utils.AppForegroundHelper;
import com.lorvavik.jx.libmiddle.common.utils.NotificationCreateUtil;
import com.lorvavik.jx.libmiddle.common.utils.RemindDialog;
import com.lorvavik.jx.libmiddle.config.NotificationChannelMgr;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.emhelper_kefu.KeFuBridge;
import com.lorvavik.jx.libmiddle.fragments.widget.SimpleSmartRefreshLayoutLoading;
import com.lorvavik.jx.libmiddle.initialization.InitializationInstructor;
import com.lorvavik.jx.libmiddle.jpush.JPushInitialization;
import com.lorvavik.jx.libmiddle.jpush.MessageCenterCache;
import com.lorvavik.jx.libmiddle.ocr.MagicOcr;
import com.lorvavik.jx.libmiddle.um.UMInitialization;
import com.lorvavik.jx.module.parent.account.forgetpwd.view.ForgetActivity;
import com.lorvavik.jx.module.parent.account.login.view.AccountsLoginActivity;
import com.lorvavik.jx.module.parent.account.login.view.LoginActivity;
import com.lorvavik.jx.module.parent.activity.ParentAgreeActivity;
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic;
import com.lorvavik.jx.test.wxapi.WXEntryActivity;
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigInterface;
import com.lorvavik.okayapp_lib_http.http.config.HttpConfigure;
import com.lorvavik.ui.resouces.skin.SkinContext;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.smtt.sdk.QbSdk;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public class ApplicationContext extends BaseApplication{
    private final String TAG = ApplicationContext.class.getSimpleName();
    /**
     * Null until onCreate runs; getInstance() returns it, and PathUtil's static ROOT_PATH
     * dereferences it.
     */
    private static ApplicationContext instance;
    /**
     * Filled lazily by addFilterActivity and handed back to callers as the same list object.
     */
    private List<String> activityNames;

    @Override
    public void onCreate() {
        super.onCreate();
        closeAndroidPDialog();
        // Must come before CustomUncaughtExceptionHandler.init, which reaches PathUtil and so
        // calls ApplicationContext.getInstance().
        instance = this;

        initializationInstruct();

        SkinContext.setContext(this);

        // Canonical names of the login, password-reset, WeChat entry and agreement screens, where
        // no trustworthy login role exists yet.
        List<String> ignoreLoginActivities = new ArrayList<>();
        ignoreLoginActivities.add(LoginActivity.class.getCanonicalName());
        ignoreLoginActivities.add(AccountsLoginActivity.class.getCanonicalName());
        ignoreLoginActivities.add(ForgetActivity.class.getCanonicalName());
        ignoreLoginActivities.add(WXEntryActivity.class.getCanonicalName());
        ignoreLoginActivities.add(com.lorvavik.jx.wxapi.WXEntryActivity.class.getCanonicalName());
        ignoreLoginActivities.add(ParentAgreeActivity.class.getCanonicalName());
        // Role resolver. A logged-in user outside the listed screens gets RoleUtil's role; the
        // listed screens and logged-out users both fall back to the logged-out role. For example,
        // a logged-in user sitting on LoginActivity still gets isRoleStudentWhenLogOut().
        SkinContext.setRoleStudent(new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
                Activity app = AppManager.getAppManager().getLastActivity();
                // A missing top activity gives an empty name, which equals no list entry, so the
                // login check decides.
                String className = app == null? "" :app.getClass().getCanonicalName();
                if (ignoreLoginActivities.contains(className)) {
                    return SkinContext.isRoleStudentWhenLogOut();
                } else if (OkayUser.getInstance().isLogin()) {
                    return RoleUtil.isRoleStudentIgnoreNotLogin();
                } else {
                    return SkinContext.isRoleStudentWhenLogOut();
                }
            }
        });
        // Header and footer both use the same loading view class, so pull-down and pull-up show
        // one indicator style.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new SimpleSmartRefreshLayoutLoading(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new SimpleSmartRefreshLayoutLoading(context);
            }
        });

        /*
         *  路由初始化
         */
        OkRouter.init(this);
        /*
         *  注册路由业务逻辑
         */
        Router.register("com.lorvavik.jx.module.parent", ParentApplicationLogic.getInstance());
        // Runs after the parent module's logic has been registered under its package name.
        Router.init(this);

        // Every HTTP-layer log line is written through OKLog regardless of logLevel, and the
        // request channel comes from AppUtil.
        HttpConfigure.init(this, new HttpConfigInterface() {
            @Override
            public void logPrint(int logLevel,String tag, String msg) {
                //输出日志到文件
                OKLog.INSTANCE.print(tag, msg);
            }

            @Override
            public String getChannel() {
                return AppUtil.getChannel();
            }
        });

        // Logout handling depends on the top activity: StartActivity is ignored, a live activity
        // gets a reminder dialog, and otherwise the token-invalid handling runs at once.
        AccountManager.getInstance().init(this, new AccountManager.AccountListener() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLogout(String reason) {
                Activity activity = AppManager.getAppManager().getLastActivity();
                // While StartActivity is on top, neither a dialog nor handleTokenInvalid happens.
                if (activity != null && activity instanceof StartActivity) {
                        return;
                }
                // A finishing or destroyed activity cannot host a dialog, so such cases drop to
                // the else branch.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            RemindDialog.INSTANCE.showDialog(new WeakReference<Context>(activity),
                                            7, false, "温馨提示", reason, "", "", "确定", null, new RemindDialog.RemindDialogCallback() {
                                                @Override
                                                public void dialogCallBack(@NotNull View view, @NotNull RemindDialog.BaseDialog baseDialog) {
                                                    // Only the st_center button dismisses the dialog and
                                                    // triggers handleTokenInvalid; other clicks leave it
                                                    // open.
                                                    if (com.lorvavik.jx.R.id.st_center == view.getId()) {
                                                        baseDialog.dismiss();
                                                        OkaySystem.getInstance().handleTokenInvalid();
                                                    }
                                                }
                                            });
                }else{
                    //已经关闭
                    OkaySystem.getInstance().handleTokenInvalid();
                }
            }
        });
        DemoHelper.getInstance().init(this);
        // Replaces the default uncaught-exception handler, keeping the previous one inside the
        // handler.
        CustomUncaughtExceptionHandler.getInstance().init(this);
        // Passes a null callback, so nothing here learns when X5 setup finishes.
        QbSdk.initX5Environment(getApplicationContext(), null);//预初始化X5内核
        //初始化OkayLog
        // set common params
        OkayLogPrintManager.setCommonParams(Device.getSysVersion(), "", Device.getUdid(), "");
        // init logPrinter
        OkayLogPrintManager.init(this, Urls.BASE_OKAY_LOG_REPORT_URL,"okayplus"); //埋点

        //开启页面埋点采集
        AppPageRecord.INSTANCE.init(this);
        // app 启动过程
        OkayLogPrintManager.addEvent("e_a_m", "", "e_click", "e_app_s_c", "APP启动", "app", ApplicationContext.class.getSimpleName().hashCode() + "", "", Integer.parseInt("0"));

        // Notification channels are created after logging is started and before the HTTP code
        // listeners are registered.
        NotificationChannelMgr.INSTANCE.init();

        //注册token错误
        HttpMeta.addGlobalCodeListener(40003, new StringCallback() {
            @Override
            public void run(String data) {
                // Any response carrying this code logs the account out, giving the fixed reason
                // text.
                AccountManager.getInstance().logoutWithReson("token验证失败");
            }
        });

        //注册服务暂停
        HttpMeta.addGlobalCodeListener(9999999, new StringCallback() {
            @Override
            public void run(String data) {
                // The raw response data is handed to ServiceSuspension unchanged.
                ServiceSuspension.INSTANCE.handle(data);
            }
        });

        //进入到应用
        AppForegroundHelper.INSTANCE.registerForgeGroundLister(this, new AppForegroundHelper.ForgeGroundListener() {
            @Override
            public void foreground() {
                // Returning to the foreground clears message notifications; going to the
                // background does nothing.
                NotificationCreateUtil.clearMessageNotify();
            }

            @Override
            public void background() {

            }
        });
        //初始化OCR
        MagicOcr.INSTANCE.initOrcSDK(this);

        KeFuBridge.INSTANCE.initKeFuSdk(this);
        // Mirrors the customer-service unread count into MessageCenterCache, for example 3 stores
        // 3 and 0 stores 0.
        KeFuBridge.INSTANCE.registerMessageChange(
                (count ) -> {
                    if (count == 0) {
                        MessageCenterCache.INSTANCE.getKfUnreadCountArchive().setValue(0);
                    } else {
                        MessageCenterCache.INSTANCE.getKfUnreadCountArchive().setValue(count);
                    }
                }
        );
    }

    /**
     * Order matters: initFirst, then component registration, then preInit, then authorization.
     * Full init runs only when isAuth() holds, so while the privacy agreement still needs consent,
     * JPush and UM receive no init call here.
     */
    private void initializationInstruct() {

        InitializationInstructor.INSTANCE.initFirst(this);
        // 模块可在此注册
        InitializationInstructor.INSTANCE.addComponent(new JPushInitialization());
        InitializationInstructor.INSTANCE.addComponent(new UMInitialization());

        InitializationInstructor.INSTANCE.preInit(this);
        // Authorized exactly when the user does not need to agree to the privacy protocol again.
        InitializationInstructor.INSTANCE.authorize(this, !AgreementUpdateUtil.INSTANCE.needUserAgreePrivacyProtocol());
        if (InitializationInstructor.INSTANCE.isAuth()) {
            InitializationInstructor.INSTANCE.init(this);
        }
    }

    public static ApplicationContext getInstance() {
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Builds the five simple activity names once and returns the same list on later calls; an
     * emptied list is rebuilt on the next call.
     */
    public List<String> addFilterActivity(){
        if(activityNames != null && activityNames.size() > 0){
            return activityNames;
        }

        activityNames = new ArrayList<>();
        activityNames.add("ParentTabActivity");
        activityNames.add("EduDetailsActivity");
        activityNames.add("WebActivity");
        activityNames.add("MainActivity");
        activityNames.add("SubscribeActivity");
        return activityNames;
    }

    @Override
    protected Class tryFetchAppBuildConfig() {
        return BuildConfig.class;
    }


    /**
     * 针对android p 以上版本弹出提示的处理
     */
    private void closeAndroidPDialog() {
        // Each reflective step has its own try, so a failure in the first does not skip the
        // second; errors are only printed.
        try {
            Class clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so invoke gets a null receiver.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marks the hidden-API warning as already shown on the current ActivityThread, which
            // is how the dialog named above is kept from appearing.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
