/*
 * Reacts to a student login posted on the app bus. setContent stores the login phone, the user and
 * the role. When the account is bound, it calls loginSuccessHandle, which saves phone details,
 * logs into the chat service, reports the push registration id and fetches options. The object
 * receives events only between registerLoginEventBus and unRegisterLoginEventBus. goToTabActivity
 * picks the screen after login from the unbind flag, and handleLogout tears down chat state and
 * clears the token. The two save methods differ only in whether an empty phone string is stored.
 */
package com.lorvavik.jx.module.student.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.libmiddle.account.AccountManager;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.entity.PhoneInfo;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.role.RoleUtil;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.LoginPhoneUtil;
import com.lorvavik.jx.libmiddle.jpush.JPushReceiver;
import com.lorvavik.jx.libmiddle.message.IMClientUtil;
import com.lorvavik.jx.module.student.base.StudentAppicationLogic;
import com.squareup.otto.Subscribe;

/**
 * 描述 学生登录成功的相关处理
 */
public class StudentLoginSuccessManager {

    private static StudentLoginSuccessManager instance;

    /**
     * Lazily creates one shared instance on the first call; later calls return that same object.
     */
    public static StudentLoginSuccessManager getInstance() {
        if (instance == null) {
            instance = new StudentLoginSuccessManager();
        }
        return instance;
    }

    public StudentLoginSuccessManager() {

    }

    public void registerLoginEventBus() {
        AppBus.getInstance().register(this);
    }

    public void unRegisterLoginEventBus() {
        AppBus.getInstance().unregister(this);
    }

    /**
     * 接收登录成功事件，保存登录手机号、用户信息和角色，已绑定时执行登录成功处理
     *
     * @param event
     */
    @Subscribe
    public void setContent(StudentLoginSuccessEvent event) {
        if (event == null) {
            return;
        }
        UserInfo data = event.userInfo;
        if (data != null) {
            // The login phone is chosen in order: the user's phone if non-empty, else the stored
            // account, else the uid. For example, with a null phone and an empty stored account,
            // the uid becomes the login phone.
            if (data.phone != null && data.phone.length() > 0) {
                OkaySystem.getInstance().setLoginPhone(data.phone);
            } else {
                String phone = OkaySystem.getInstance().getUserAccount();
                if (phone != null && phone.length() > 0) {
                    OkaySystem.getInstance().setLoginPhone(phone);
                } else {
                    OkaySystem.getInstance().setLoginPhone(data.uid);
                }
            }

            // The user is stored even when unbound; an empty or null role leaves RoleUtil
            // untouched.
            OkayUser.getInstance().setUser(data);
            if (data.role != null && data.role.length() > 0) {
                RoleUtil.getInstance().setRole(data.role);
            }

            // Only isbind exactly "1" runs the post-login work; any other value, including null,
            // stops after storing the user.
            if ("1".equals(data.isbind)) {
                loginSuccessHandle(data);
            }
        }
    }

    /**
     * Logs into the chat service with the stored credentials, using a fixed default password when
     * none is stored. On success it loads all groups and conversations; errors and progress are
     * ignored, so a failed login has no effect here.
     */
    public static void loginEM() {
        String em_uid = OkayUser.getInstance().getEMUid();
        String em_pass = OkayUser.getInstance().getEMPass();
        if (TextUtils.isEmpty(em_pass)) {
            em_pass = "123456";
        }
        ChatClient.getInstance().login(em_uid, em_pass, new Callback() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onError(int i, String s) {
                // 客服环信账号登录失败。
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    public static void getOptions(Context context) {
        AccountManager.getInstance().getOptions(context);
    }

    /**
     * 登录成功后新的响应
     *
     * @param context
     */
    public void goToTabActivity(Context context) {
        // Callers must pass an Activity, since context is cast for navigation. An unbound account
        // goes to the registration screen with isgoback true and role 1, and the current screen
        // stays open. Otherwise the tab screen opens with message "D", and the current activity
        // finishes on arrival.
        if (OkaySystem.getInstance().getIsUnBind()) {
            OkRouter.getInstance().build("/student/login/studentregisterstuactivity")
                    .withBoolean("isgoback", true)
                    .withInt("role", 1)
                    .navigation((Activity) context, 0, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {

                        }
                    });
        } else {
            OkRouter.getInstance().build("/student/tab/studenttabactivity")
                    .withString("message", "D")
                    .navigation((Activity) context, 0, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            ((Activity) context).finish();
                        }
                    });
        }
    }

    // 登录成功的处理
    public void loginSuccessHandle(UserInfo data) {
        // 保存登录手机
        saveLoginPhone(data);

        // Phone details are saved before the chat login, which runs asynchronously and does not
        // block the steps after it.
        loginEM();

        // The push id is reported only when the push SDK has already issued a non-empty one.
        String regId = JPushInterface.getRegistrationID(LibMiddleApplicationLogic.getInstance().getApp());
        if (!TextUtils.isEmpty(regId)) {
            JPushReceiver.sendRegpush(regId);
        }

        // 学堂拉取配置
        getOptions(StudentAppicationLogic.getInstance().getApplication());
    }


    /**
     * 学生注销的处理
     */
    public void handleLogout() {
        // Destroys the chat client state, then clears the stored token.
        IMClientUtil.destroy();
        OkaySystem.clearUserToken();
    }

    /**
     * 登录成功后保存登录手机的相关工作
     *
     * @param userInfo
     */
    public void saveLoginPhone(UserInfo userInfo) {
        // For a student account, the stored account string is saved. Otherwise the user's phone is
        // saved only if non-empty, so an empty phone keeps the previous value. The phone info is
        // written back whenever userInfo is non-null, even if nothing changed.
        PhoneInfo phoneInfo = LoginPhoneUtil.getPhoneInfo();
        String loginPhone = OkaySystem.getInstance().getUserAccount();
        if (userInfo != null) {
            if (userInfo.isStudentAccount) {
                phoneInfo.setStudentAccount(loginPhone);
            } else {
                if (userInfo.phone != null && userInfo.phone.length() > 0) {
                    phoneInfo.setStudentPhone(userInfo.phone);
                }
            }
            LoginPhoneUtil.setPhoneInfo(phoneInfo);// 保存登录手机号
        }
    }


    /**
     * 保存登录手机，手机号为空串时也一并保存
     *
     * @param userInfo
     */

    public void saveLoginPhoneEmpty(UserInfo userInfo) {
        // Same as saveLoginPhone, except that a non-null empty phone is stored and overwrites the
        // previous student phone.
        PhoneInfo phoneInfo = LoginPhoneUtil.getPhoneInfo();
        String loginPhone = OkaySystem.getInstance().getUserAccount();
        if (userInfo != null) {
            if (userInfo.isStudentAccount) {
                phoneInfo.setStudentAccount(loginPhone);
            } else {
                if (userInfo.phone != null) {
                    phoneInfo.setStudentPhone(userInfo.phone);
                }
            }
            LoginPhoneUtil.setPhoneInfo(phoneInfo);// 保存登录手机号
        }
    }
}
