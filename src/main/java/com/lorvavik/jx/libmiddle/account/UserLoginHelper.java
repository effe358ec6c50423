/*
 * Decides where the app goes after launch and handles silent re-login and routing to the login or
 * main tab screens. checkDispatchAfterStartActivity reads persisted flags, namely whether the
 * guide was shown and the saved version code, plus the last saved user, and returns one of three
 * DISPATCH codes. autoLogin posts the stored uid and token with the role and push id, then reports
 * a converted UserInfo, or null, through the single callback. The route methods pick a router path
 * from the current OkayUser login state and role. All methods are static, keep no fields of their
 * own, and read state from singletons and persisted preferences.
 */
package com.lorvavik.jx.libmiddle.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.android.okrouter.callback.NavCallback;
import com.lorvavik.jx.core.utils.Device;
import com.lorvavik.jx.libmiddle.account.entity.UserInfo;
import com.lorvavik.jx.libmiddle.account.entity.UserInfoNew;
import com.lorvavik.jx.libmiddle.base.OkaySystem;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.common.entity.OkayLoginResponse;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.role.RoleUtil;
import com.lorvavik.jx.libmiddle.common.utils.SPUtils;
import com.lorvavik.jx.libmiddle.common.utils.SharePersistent;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.jx.libmiddle.fragments.util.JiguangUtil;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录工具类
 */
public class UserLoginHelper {

    /**
     * Return codes of checkDispatchAfterStartActivity. The guide code takes priority over both
     * login codes.
     */
    public static final int DISPATCH_GUIDE = 1;
    public static final int DISPATCH_LOGIN = 2;
    public static final int DISPATCH_AUTO_LOGIN = 3;


    /**
     * 自动登录
     */
    public static void autoLogin(@NonNull SingleCallback<UserInfo> resultCallback) {
        // The role is read once and sent to the server as the "type" parameter.
        String role = RoleUtil.getInstance().getRole();
        RequestParams params = new RequestParams();
        // If any put throws JSONException, the later parameters are not added, but the request is
        // still posted with whatever was already set.
        try {
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());
            params.putParam("type", role);
            params.putParam("app_id", 1);
            // The push id is sent nested as an object, {"jpush_id": ...}, under third_push_ids.
            JSONObject jpushJSON = new JSONObject();
            jpushJSON.put("jpush_id", JiguangUtil.getThirdPushId());
            params.putParam("third_push_ids", jpushJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both onSuccess and onFailed report back through resultCallback, and null stands for
        // every kind of failure.
        HttpTask.getInstance().post(Urls.BASE_URL, Urls.getInstance().URL_AUTO_LOGIN, params,
                new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        OkayLoginResponse loginResponse = null;
                        // Parse exceptions are swallowed, so a malformed body ends as a null
                        // result instead of a crash.
                        try {
                            loginResponse = JSON.parseObject(response.toString(), OkayLoginResponse.class);
                        } catch (Exception e) {
                        }
                        if (loginResponse == null) {
                            resultCallback.callback(null);
                        } else {
                            UserInfoNew data = loginResponse.data;
                            // 服务器返回的空字段phone替换为占位值
                            if (data != null) {
                                List<UserInfoNew.ChildsBean> childs = data.childs;

                                // Only the first child's phone is patched, and later children keep
                                // empty phones. The null and size checks guard get(0) on a missing
                                // or empty list.
                                if (childs != null && childs.size() > 0) {
                                    if (TextUtils.isEmpty(childs.get(0).phone)) {
                                        childs.get(0).phone = "phone_empty";
                                    }
                                }
                            }

                            // Conversion runs even when meta reports an error, because the check
                            // below decides the outcome.
                            UserInfo userInfo = TransferUserInfoUtil.getInstance().transUserInfo(loginResponse.data);
                            // Success needs a non-null token and uid and ecode 0. For example,
                            // ecode 0 with a null token still yields null. An empty token string
                            // passes here, unlike in checkDispatchAfterStartActivity.
                            if (userInfo != null && userInfo.token != null
                                    && userInfo.uid != null
                                    && loginResponse.meta != null
                                    && loginResponse.meta.ecode == 0) {
                                resultCallback.callback(userInfo);
                            } else {
                                resultCallback.callback(null);
                            }
                        }
                    }

                    @Override
                    public void onFailed(RequestError requestError) {
                        // Request errors give the same null result as a rejected login, so the
                        // caller cannot tell them apart.
                        resultCallback.callback(null);
                    }
                });
    }

    /**
     * 检查启动Activity之后的逻辑分配
     */
    public static int checkDispatchAfterStartActivity(Context context) {
        //判断是不是新版本
        boolean isNewVersion = UserLoginHelper.checkVersion(context);
        //判断是否显示了引导页
        boolean isShowGuide = SharePersistent.getInstance().getBoolean(context, "okay_is_guide_show");
        //没显示过引导页或者是新版本则跳到引导页
        if (!isShowGuide || isNewVersion) {
            // Example: with the guide flag false, the guide is shown regardless of version. With
            // the flag true but a saved version code of 5 and a current code of 6, the guide is
            // shown again.
            return DISPATCH_GUIDE;
        } else {
            //获取上一次的信息
            UserInfo userInfo = OkaySystem.getUserInfo(OkaySystem.getInstance().getLoginPhone());
            // The last user is looked up by the saved login phone. Auto login needs a non-null uid
            // and a non-empty token, so an empty token leads to DISPATCH_LOGIN.
            if (userInfo != null && userInfo.token != null && userInfo.uid != null && userInfo.token.length() > 0) {
                return DISPATCH_AUTO_LOGIN;
            } else {
                return DISPATCH_LOGIN;
            }
        }
    }

    /**
     * 去登录界面
     */
    public static void routeToLogin(Activity activity) {
        // The navigation callback is empty, so arrival is not acted on.
        OkRouter.getInstance().build("/parents/mine/loginactivity").navigation(activity, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {

            }
        });
    }

    /**
     * A logged-out user goes to login. Otherwise the target depends on the role of the current
     * user.
     */
    public static void routeToTabActivity(Activity activity) {
        if (!OkayUser.getInstance().isLogin()) {
            routeToLogin(activity);
            return;
        }
        boolean isNotChild = false;
        // Any exception while reading the user or role leaves isNotChild false, which routes to
        // the parent tab screen.
        try {
            isNotChild = OkayUser.getInstance().getUser().getRole().equals("1");
        } catch (Exception e) {
        }
        // Role "1" is sent to the same login route that routeToLogin uses.
        if (isNotChild) {
            OkRouter.getInstance().build("/parents/mine/loginactivity").navigation(activity, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {

                }
            });
        } else {
            // The tab screen receives the extra "message" with the value "P".
            OkRouter.getInstance()
                    .build("/parents/tab/parenttabactivity")
                    .withString("message", "P")
                    .navigation(activity, new NavCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {

                        }
                    });
        }
    }

    /**
     * 已登录去主页，否则去登录界面
     */
    public static void routeToBindChildOrTab(Activity activity) {
        // routeToTabActivity repeats this login check, so a logged-out user reaches login either
        // way.
        if (OkayUser.getInstance().isLogin()) {
            routeToTabActivity(activity);
        } else {
            routeToLogin(activity);
        }
    }

    /**
     * 判断当前版本号是否与上次保存的版本号不同
     */
    public static boolean checkVersion(Context context) {
        // Any difference counts as a new version, whether the code went up or down. This method
        // only reads, so it keeps returning true until the stored code is updated.
        int oldVersionCode = SharePersistent.getInstance().getInt(context, "okay_version_code");
        int versionCode = Device.getVersionCode();
        return versionCode != oldVersionCode;
    }

    public static boolean checkWhichLoginMethod(Context context) {
        // The stored value is cast to String with a default of "0". Only exactly "1" returns true.
        String role = (String) SPUtils.get(context, "role_login", "0");
        if (role.equals("1")) {
            return true;
        }
        return false;
    }
}
