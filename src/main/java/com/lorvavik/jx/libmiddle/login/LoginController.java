/*
 * Handles what happens around sign-in. An activity can open the login screen with a callback. When
 * login finishes, loginOk stores the user and phone, fires that callback once, signs in to the
 * customer-service client, reports the push registration ID and routes to the parent tab screen.
 * The static fields carry state between calls, so the two-argument goLoginActivity must run before
 * loginOk and clearLoginActivity for them to see the caller's class and callback. Only one pending
 * callback is held, and a later request replaces an earlier one.
 */
package com.lorvavik.jx.libmiddle.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.helpdesk.easeui.app.ILoginHelper;
import com.hyphenate.helpdesk.easeui.app.KeFuManager;
import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.core.utils.AppManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.UserLoginHelper;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.jpush.JPushReceiver;

import java.lang.ref.WeakReference;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LoginController {
    /**
     * Class of the activity that started login, compared by exact class in clearLoginActivity.
     * While it is still null no activity matches, so the whole stack gets popped.
     */
    private static Class mActClassStr;
    private static LoginCallback mLoginCallback;
    public static String mArg;
    private static String TAG = LoginController.class.getSimpleName();


    /**
     * 跳转到登录页面
     *
     * @param activity
     */
    public static void goLoginActivity(Activity activity) {
        UserLoginHelper.routeToLogin(activity);
    }

    /**
     * 跳转到登录页面，登录成功（loginOk）后回调 callback；clearLoginActivity 关到发起登录的页面为止
     */
    public static void goLoginActivity(Activity activity, LoginCallback callback) {
        mActClassStr = activity.getClass();
        mLoginCallback = callback;
        goLoginActivity(activity);
    }

    public static void loginOk(WeakReference<Context> actContext, UserInfo userInfo) {
        loginOk(actContext, userInfo, false);
    }


    public static void loginOk(WeakReference<Context> actContext, UserInfo userInfo, boolean isNeedTabActivity) {
        //保存登录电话
        OkaySystem.getInstance().setLoginPhone(userInfo.phone);
        OkayUser.getInstance().setUser(userInfo);
        if (mLoginCallback != null) {
            // The field is cleared before the call, so the callback fires at most once per
            // request. A new callback registered from inside loginok is kept.
            LoginCallback callback = mLoginCallback;
            mLoginCallback = null;
            callback.loginok(userInfo.name);
        }

        loginEM();
        // A null or empty registration ID skips the report.
        String rid = JPushInterface.getRegistrationID(LibMiddleApplicationLogic.getInstance().getApp());
        if (!TextUtils.isEmpty(rid)) {
            JPushReceiver.sendRegpush(rid);
        }

        // The context behind the weak reference must be an Activity, because goToTabActivity casts
        // it.
        goToTabActivity(actContext.get());
    }


    public static void goToTabActivity(final Context context) {
        List<UserInfo.ChildInfosEntity> childs = OkayUser.getInstance().getChilds();
        if (childs != null) {
            int size = childs.size();
        }

        // Navigates with request code 0 and finishes the launching activity only in onArrival, so
        // the caller stays open if the route never arrives.
        OkRouter.getInstance()
                .build("/parents/tab/parenttabactivity")
                .withString("message", "P")
                .navigation((Activity) context, 0, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        ((Activity) context).finish();
                    }
                });
    }

    /**
     * 关闭栈顶的页面,直到遇到 mActClassStr 对应的页面或栈为空
     */
    public static void clearLoginActivity() {
        // Example: with the stack Main, Detail, Login and mActClassStr set to Detail, Login is
        // popped and the loop stops with Detail on top. A subclass of the stored class does not
        // match.
        while (true) {
            Activity act = AppManager.getAppManager().getLastActivity();
            if (act == null) {
                break;
            } else if (act.getClass() == mActClassStr) {
                break;
            } else {
                AppManager.getAppManager().popActivity(act);
                continue;
            }
        }
    }

    /**
     * 使用当前用户的环信账号登录客服
     */
    public static void loginEM() {
        // The credentials are read from the stored user, so setUser in loginOk must come before
        // this call.
        String uid = OkayUser.getInstance().getEMUid();
        String pass = OkayUser.getInstance().getEMPass();
        KeFuManager.INSTANCE.login(uid, pass, new ILoginHelper() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(final int code, @NotNull final String message) {

            }

            @Override
            public void onProgress(int progress, @NotNull String status) {

            }
        });
    }

    public static void initLoginSuccessEventBus(Application application) {

    }

}
