/*
 * Fetches one page of the deep-learning list and reports the parsed data bean to a
 * HttpCallListener. Parameters are gathered in RequestParams and posted through HttpTask to the
 * base URL and list path from Urls. The JSON reply is mapped with fastjson into
 * ListDeepLearningResponse, and the returned call is registered through addCall.
 */
package com.lorvavik.jx.module.student.fragment.deeplearning.deepLearningUnable.model;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpCall;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpModel;
import com.lorvavik.jx.libmiddle.common.mvp.HttpCallListener;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.jx.module.student.fragment.deeplearning.common.ListDeepLearningResponse;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import org.json.JSONObject;

public class DeepLearningModel extends BaseMvpModel implements IDeepLearningModel{
    private final String TAG = getClass().getSimpleName();

    @Override
    public void gotoDeepLearningUnableResponse(final HttpCallListener httpCallListener, int targetPage, int pagesize) {
        RequestParams requestParams = new RequestParams();
        // A page size of 0 falls back to 20, e.g. (page 1, 0) sends page 1 and pagesize 20;
        // negative values are sent as given.
        if (pagesize==0){
            pagesize=20;
        }
        try {
            // uid and token are only sent for a logged-in user; otherwise only the paging values
            // go out.
            if (OkayUser.getInstance().isLogin()) {
                requestParams.putParam("uid", OkayUser.getInstance().getUserId());
                requestParams.putParam("token", OkayUser.getInstance().getToken());
            }
            requestParams.putParam("page", targetPage);
            requestParams.putParam("pagesize", pagesize);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HttpCall call = HttpTask.getInstance().post(Urls.getInstance().BASE_URL, Urls.getInstance().PLUSAPI_DEEPSTUDY_GETLIST, requestParams, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String content = response.toString();
                ListDeepLearningResponse responseS = JSON.parseObject(content, ListDeepLearningResponse.class);
                // A null parse result returns without calling the listener, so the caller gets
                // neither success nor failure.
                if (responseS == null){
                    return;
                }
                // A nonzero ecode shows emsg as a toast; data that is present is still reported as
                // success, and missing data is reported as a null failure.
                if (responseS.meta.ecode != 0){
                    ToastUtils.show(LibMiddleApplicationLogic.getInstance().getApp(),responseS.meta.emsg);
                    if (responseS.data == null) {
                        httpCallListener.onFailure(null);
                    } else {
                        httpCallListener.onSuccess(responseS.data);
                    }
                }else {
                    // With ecode 0, data is passed to onSuccess even when it is null.
                    httpCallListener.onSuccess(responseS.data);
                }
            }

            @Override
            public void onFailed(RequestError requestError) {
                super.onFailed(requestError);
                // Transport failures reach the listener as onFailure(null); the RequestError
                // itself is not passed on.
                httpCallListener.onFailure(null);
            }
        });
        addCall(call);
    }
}
