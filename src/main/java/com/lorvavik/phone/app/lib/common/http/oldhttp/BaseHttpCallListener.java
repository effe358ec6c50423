/*
 * Reads the error code and message from a response's meta object, falling back to top-level code
 * and message fields and copying them into a new meta. Every non-null response reaches the
 * subclass's onSuccess whatever its code, so subclasses must check meta themselves. For a listed
 * set of codes, AccountBridge is first told the token is invalid. A null response becomes onFailed
 * with F_DATA_ERROR.
 */
package com.lorvavik.phone.app.lib.common.http.oldhttp;

import com.lorvavik.okayapp_lib_http.http.impl.HttpListener;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;
import com.lorvavik.phone.app.lib.common.account.AccountBridge;
import com.lorvavik.phone.common.utils.AndroidUtils;
import com.lorvavik.phone.common.utils.NetUtils;
import com.lorvavik.phone.common.widgets.toast.OkayToastKt;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装的第一层，统一处理meta中的错误码
 */
public abstract class BaseHttpCallListener extends HttpListener {

    @Override
    public void onSuccessed(JSONObject response) {
        if (response != null) {
            int errno = 0;
            String errmsg = null;
            //进行统一的错误处理
            try {
                // optInt and optString yield 0 and an empty string when ecode or emsg is absent,
                // so a meta without ecode counts as success.
                JSONObject meta = response.getJSONObject("meta");
                errno = meta.optInt("ecode");
                errmsg = meta.optString("emsg");
            } catch (JSONException e) {
                // Runs only when meta is missing or not an object. If code is also missing, errno
                // stays 0 and nothing is added; if code exists but message does not, errno keeps
                // the code but no meta is written.
                try {
                    //只有meta对象为空时，才使用兼容老数据
                    errno = response.getInt("code");
                    errmsg = response.getString("message");
                    JSONObject metaObj = new JSONObject();
                    metaObj.put("ecode", errno);
                    metaObj.put("emsg", errmsg);
                    response.put("meta", metaObj);
                } catch (JSONException e1) {
                    e.printStackTrace();
                }
            }

            if (errno != 0) {
                switch (errno) {
                    //以下错误码视为登录失效
                    case 1004:
                    case 1900:
                    case 1903:
                    case NetError.F_NEEDLOGIN:  //需要登录了
                    case 6006:
                    case 6007:
                    case 6008:
                    case 70004:
                    case 70005:
                    case 70033:
                    case 240002:
                    case 240004:
                    case 9040003:
                    case 9040012:
                        // Token invalidation is reported first, and the subclass still receives
                        // the response afterwards.
                        AccountBridge.tokenInvalid(errmsg);
                        onSuccess(response);
                        break;
                    default:
                        onSuccess(response);
                        break;
                }
            } else {
                onSuccess(response);
            }
        } else {
            onFailed(new RequestError(NetError.F_DATA_ERROR, "服务加载异常"));
        }
    }

    @Override
    public void onFailed(RequestError error) {
        // Only ecode 1 shows a toast, posted to the main thread and worded by connectivity; every
        // other error is ignored unless a subclass overrides this.
        if (error != null && error.ecode == 1) {
            //目前只弹出错误提示，不在公共类中处理太多的业务逻辑
            AndroidUtils.runOnMain(() -> {
                if (NetUtils.INSTANCE.isNetworkConnected()) {
                    OkayToastKt.toast("服务加载异常");
                } else {
                    OkayToastKt.toast("网络不给力");
                }
                return Unit.INSTANCE;
            });
        }
    }

    public abstract void onSuccess(JSONObject response);

}
