/*
 * Sends the bind-phone request for the current user and hands the parsed response back through a
 * listener. traceno is a public slot that the presenter fills after a verification code is sent
 * and reads back for the bind call. The request is registered with the base model so that
 * cancleCall can stop it.
 */
package com.lorvavik.jx.module.student.account.UnboundStuPhoneUmber.model;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpCall;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpModel;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.jx.module.student.account.UnboundStuPhoneUmber.common.BindphoneResponse;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import org.json.JSONObject;

public class ChangeStuPhoneumberModel extends BaseMvpModel implements IChangeStuPhoneumberModel {

    private final String TAG = getClass().getSimpleName();
    public String traceno;

    @Override
    public void bindPhonenumber(long phonenumber, String code, String traceno
            , final HttpCallListener listener) {

        RequestParams params = new RequestParams();
        // Failures while adding parameters are only printed, and the request is still sent with
        // whatever parameters were added. The role sent is always "1".
        try {
            params.putParam("uid", OkayUser.getInstance().getUserId());
            params.putParam("token", OkayUser.getInstance().getToken());
            params.putParam("code", code);
            params.putParam("phone", phonenumber);
            params.putParam("traceno", traceno);
            params.putParam("role", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpCall mHttpCall = HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().PLUSAPI_USER_BINDPHONE,
                params, new BaseHttpCallListener() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String jsonStr = jsonObject.toString();
                        // The JSON object is re-serialized to a string so fastjson can map it onto
                        // BindphoneResponse; a null parse returns without notifying the listener.
                        final BindphoneResponse bindphoneResponse = JSON.parseObject(jsonStr, BindphoneResponse.class);
                        if (bindphoneResponse == null) {
                            return;
                        }
                        // Both branches pass the response to onSuccess, so successes and server
                        // errors alike reach the caller, which must check meta.ecode itself.
                        if (bindphoneResponse.meta.ecode != 0) {
                            listener.onSuccess(bindphoneResponse);
                        } else {
                           listener.onSuccess(bindphoneResponse);
                        }
                    }
                    @Override
                    public void onFailed(RequestError requestError) {
                        // A transport failure reaches the caller as onFailure with a null object.
                        super.onFailed(requestError);
                        listener.onFailure(null);
                    }
                });
        // Tracks the call in the base model so that cancleCall can stop it.
        addCall(mHttpCall);
    }
}
