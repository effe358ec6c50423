/*
 * Base listener that inspects the meta block of each HTTP response before handing it to
 * subclasses. It reads meta.ecode and meta.emsg, schedules a logout for F_NEEDLOGIN or the
 * suspension handler for ServerOutOfService through UtilKt.runOnMain, and then calls onSuccess
 * with the full result in every non-null case, so subclasses still check ecode themselves. A null
 * result is turned into onFailed with F_DATA_ERROR.
 */
package com.lorvavik.jx.libmiddle.common.http;

import com.lorvavik.jx.core.utils.UtilKt;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.http.serviceSuspension.ServiceSuspension;
import com.lorvavik.okayapp_lib_http.http.impl.HttpListener;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpCallListener extends HttpListener {
    public abstract void onSuccess(JSONObject result);

    @Override
    public void onSuccessed(final JSONObject result) {
        if (result != null) {
            // Stays 0 if meta is missing or not an object, since getJSONObject throws and the
            // catch skips the assignment; 0 equals F_OK, so such a response is passed on as a
            // success.
            int ecode = 0;
            String emsg = null;
            try {
                JSONObject meta = result.getJSONObject("meta");
                ecode = meta.optInt("ecode");
                emsg = meta.optString("emsg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Copied to a final local because emsg is reassigned, and the anonymous Function0
            // classes below can only capture final variables.
            final String message = emsg;
            if (ecode == NetError.F_OK) {
                onSuccess(result);
            } else if (ecode == NetError.F_NEEDLOGIN) {
                //登录过期，跳转登录页
                UtilKt.runOnMain(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        AccountManager.getInstance().logoutWithReson(message);
                        return Unit.INSTANCE;
                    }
                });
                onSuccess(result);
            } else if (ecode == NetError.ServerOutOfService) {
                UtilKt.runOnMain(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        ServiceSuspension.INSTANCE.handle(message);
                        return Unit.INSTANCE;
                    }
                });
                onSuccess(result);
            } else {
                onSuccess(result);//自行处理
            }
        } else {
            onFailed(new RequestError(NetError.F_DATA_ERROR, "服务器返回数据异常"));
        }
    }


    @Override
    public void onFailed(RequestError error) {
        // 无网络时提示
        if (error != null && error.ecode == 1) {
            UtilKt.runOnMain(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    ToastUtils.showMessage(LibMiddleApplicationLogic.getInstance().getApp(), LibMiddleApplicationLogic.getInstance().getApp().getResources().getString(R.string.data_load_error_net));
                    return Unit.INSTANCE;
                }
            });
        }
    }
}
