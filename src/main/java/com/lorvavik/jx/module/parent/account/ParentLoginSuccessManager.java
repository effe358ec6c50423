/*
 * Finishes a parent login once a UserInfo arrives. After registerLoginEventBus, the singleton
 * receives each ParentLoginSuccessEvent posted on AppBus, and setContent passes any non-null
 * UserInfo to loginSuccessHandle. That method stores the phone both as the current login phone and
 * as the last-used parent phone, then saves the user and role. It logs in to the Hyphenate help
 * desk when the stored role is "0" and sends the JPush registration id when one exists.
 * goToTabActivity is a separate step that opens the parent tab screen and posts a
 * BusEventMineData; events stop arriving after unRegisterLoginEventBus.
 */
package com.lorvavik.jx.module.parent.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.helpdesk.easeui.app.ILoginHelper;
import com.hyphenate.helpdesk.easeui.app.KeFuManager;
import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.account.entity.PhoneInfo;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.common.role.RoleUtil;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.common.utils.LoginPhoneUtil;
import com.lorvavik.jx.libmiddle.eventdata.BusEventMineData;
import com.lorvavik.jx.libmiddle.jpush.JPushReceiver;
import com.squareup.otto.Subscribe;

import org.jetbrains.annotations.NotNull;

/**
 * 家长端登录成功事件处理类
 */
public class ParentLoginSuccessManager {
    /**
     * Created on the first getInstance call and then reused, so the object registered on AppBus is
     * the same one that is later unregistered.
     */
    private static ParentLoginSuccessManager instance;
    public static ParentLoginSuccessManager getInstance(){
        if(instance == null){
            instance = new ParentLoginSuccessManager();
        }
        return instance;
    }

    public void registerLoginEventBus(){
        AppBus.getInstance().register(this);
    }

    public void unRegisterLoginEventBus(){
        AppBus.getInstance().unregister(this);
    }

    /**
     * Otto calls this for each posted ParentLoginSuccessEvent while registered. A null event or a
     * null userInfo is dropped without any side effect.
     */
    @Subscribe
    public void setContent(ParentLoginSuccessEvent event) {
        if(event == null){
            return;
        }
        UserInfo userInfo = event.userInfo;
        if(userInfo != null){
            loginSuccessHandle(userInfo);
        }
    }

    /**
     * Static, so it can run without the singleton. The uid and password come from OkayUser at call
     * time, and all three callbacks are empty, so no result, error or progress is reported.
     */
    public static void loginEM(){
        //环信登陆
        String emUid = OkayUser.getInstance().getEMUid();
        String emPass = OkayUser.getInstance().getEMPass();
        KeFuManager.INSTANCE.login(emUid,emPass, new ILoginHelper() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, @NotNull String message) {

            }

            @Override
            public void onProgress(int progress, @NotNull String status) {

            }
        });
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity. Navigation uses request
     * code 0 and the extra "message" = "P", and the caller is finished only when the route
     * arrives.
     */
    public void goToTabActivity(Context context){
        OkRouter.getInstance().build("/parents/tab/parenttabactivity").withString("message", "P").navigation((Activity)context, 0, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                ((Activity)context).finish();
            }
        });

        // Posted right after navigation starts, without waiting for onArrival.
        AppBus.getInstance().post(new BusEventMineData(5, null));
    }

    /**
     * 初始化登录数据：用户信息，角色，环信登录，极光推送regpush
     */
    public void loginSuccessHandle(UserInfo userInfo) {
        //登陆用户电话号码，存本地，用户listview布局显示
        OkaySystem.getInstance().setLoginPhone(userInfo.phone);

        //记录上次登陆的手机号
        saveLoginPhone(userInfo);

        //保存用户信息
        OkayUser.getInstance().setUser(userInfo);

        //保存用户角色
        if (userInfo.role != null && userInfo.role.length() > 0) {
            // An empty or null role leaves the previously stored role in place, and the check
            // below then reads that older value.
            RoleUtil.getInstance().setRole(userInfo.role);
        }

        //环信登陆
        if ("0".equals(RoleUtil.getInstance().getRole())) {
            // Reads the role back from RoleUtil instead of from userInfo, so it sees either the
            // value just saved or the kept older one.
            loginEM();
        }

        // 注册regpush
        String registrationId = JPushInterface.getRegistrationID(LibMiddleApplicationLogic.getInstance().getApp());
        // The registration id can be empty, for example before JPush has registered; in that case
        // nothing is sent.
        if (!TextUtils.isEmpty(registrationId)) {
            JPushReceiver.sendRegpush(registrationId);
        }
    }

    /** 存储最近一次登录的手机号，用户listiview显示
     * @param userInfo
     */
    public void saveLoginPhone(UserInfo userInfo) {
        // Read-modify-write: the stored PhoneInfo is loaded, only its parent phone is replaced,
        // and it is written back, so its other fields are kept. A null userInfo leaves storage
        // unchanged.
        PhoneInfo phoneInfo = LoginPhoneUtil.getPhoneInfo();
        if (userInfo != null) {
            phoneInfo.setParentPhone(userInfo.phone);
            LoginPhoneUtil.setPhoneInfo(phoneInfo);
        }
    }
}
