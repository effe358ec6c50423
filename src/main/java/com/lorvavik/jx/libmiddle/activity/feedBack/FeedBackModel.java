/*
 * Sends the two feedback requests, each with the current user's token and uid, and passes every
 * call to addCall so that cancleCall can stop it. Success and failure both deliver a response
 * object to the callback: success parses the JSON, and failure builds one with makeErrorResp.
 * getDefaultTypes provides a local one-item list for the presenter to fall back on.
 */
package com.lorvavik.jx.libmiddle.activity.feedBack;

import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpModel;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import java.util.ArrayList;

import org.json.JSONObject;

public class FeedBackModel extends BaseMvpModel {

    public void getFeedBackTypes(final SingleCallback<FeedBackTypeResponse> callback) {
        RequestParams params = new RequestParams();
        params.putParam("token", OkayUser.getInstance().getToken());
        params.putParam("uid", OkayUser.getInstance().getUserId());
        addCall(HttpTask.getInstance().post(Urls.BASE_URL, "sapi/plusapi/feedback/feedback_type_list", params, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                FeedBackTypeResponse resp = parseObject(jsonObject, FeedBackTypeResponse.class);
                callback.callback(resp);
            }

            @Override public void onFailed(RequestError requestError) {
                FeedBackTypeResponse resp = makeErrorResp(requestError, FeedBackTypeResponse.class);
                callback.callback(resp);
            }
        }));
    }

    public void uploadFeedBack(FeedBackTypeResponse.FeedBackTypeItem typeItem, String content, final SingleCallback<UploadFeedBackResponse> callback) {
        RequestParams params = new RequestParams();
        // a_id is sent only when a type was chosen, and content is always sent, even if empty.
        if (typeItem != null) {
            params.putParam("a_id", typeItem.id);
        }
        params.putParam("content", content);
        params.putParam("token", OkayUser.getInstance().getToken());
        params.putParam("uid", OkayUser.getInstance().getUserId());

        addCall(HttpTask.getInstance().post(Urls.BASE_URL, "sapi/plusapi/feedback/feedback_submit", params, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UploadFeedBackResponse resp = parseObject(jsonObject, UploadFeedBackResponse.class);
                callback.callback(resp);
            }

            @Override public void onFailed(RequestError requestError) {
                UploadFeedBackResponse resp = makeErrorResp(requestError, UploadFeedBackResponse.class);
                callback.callback(resp);
            }
        }));
    }

    /**
     * Builds a new list on each call, holding a single "其他" entry with id "-1".
     */
    public FeedBackTypeResponse.FeedBackTypes getDefaultTypes() {
        FeedBackTypeResponse resp = new FeedBackTypeResponse();
        resp.data = new FeedBackTypeResponse.FeedBackTypes();
        resp.data.list = new ArrayList<>();

        FeedBackTypeResponse.FeedBackTypeItem defaultItem = new FeedBackTypeResponse.FeedBackTypeItem();
        defaultItem.title = "其他";
        defaultItem.id = "-1";
        resp.data.list.add(defaultItem);
        return resp.data;
    }
}
