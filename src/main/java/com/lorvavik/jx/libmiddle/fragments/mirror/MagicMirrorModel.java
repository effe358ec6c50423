package com.lorvavik.jx.libmiddle.fragments.mirror;

import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.GenericCallback;
import com.lorvavik.jx.libmiddle.base.SingleCallback;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpCall;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpModel;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.ChildGraspHierarchyResp;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import org.json.JSONObject;

public class MagicMirrorModel extends BaseMvpModel {
    /**
     * Loads one page of the child's knowledge points for the current user and returns the call so
     * the caller can cancel it.
     */
    public HttpCall loadKnowledgePoint(int page, final GenericCallback<KnowledgePointResponse> callback) {
        RequestParams params = new RequestParams();
        params.putParam("child_id", OkayUser.getInstance().getChildId());
        params.putParam("page", page);
        params.putParam("token", OkayUser.getInstance().getToken());
        params.putParam("uid", OkayUser.getInstance().getUserId());

        return HttpTask.getInstance().post(Urls.BASE_URL, "sapi/plusapi/witch/knowlege_list", params, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject json) {
                // parseObject may give null or a response without a list; the guard below skips
                // tagging in that case.
                KnowledgePointResponse resp = MagicMirrorModel.this.parseObject(json, KnowledgePointResponse.class);
                if (resp != null && resp.data != null && resp.data.list != null) {
                    for (KnowledgePointData data : resp.data.list) {
                        // Every item from this endpoint is tagged with om = 2 before it reaches
                        // the callback.
                        data.om = 2;
                    }
                }
                // The callback still runs with a null or failed response; the flag tells the
                // caller whether it succeeded.
                callback.onCallback(MagicMirrorModel.this.responseSuccess(resp), resp);
            }

            @Override
            public void onFailed(RequestError error) {
                // Failure hands back an error response of the same type so callers handle one
                // shape.
                callback.onCallback(false, MagicMirrorModel.this.makeErrorResp(error, KnowledgePointResponse.class));
            }
        });
    }

    /**
     * Fetches the grasp-level counts; unlike loadKnowledgePoint, no child_id is sent and no
     * success flag is passed.
     */
    public HttpCall getChildGraspHierarchy(final SingleCallback<ChildGraspHierarchyResp> callback) {
        RequestParams params = new RequestParams();
        params.putParam("token", OkayUser.getInstance().getToken());
        params.putParam("uid", OkayUser.getInstance().getUserId());

        return HttpTask.getInstance().post(Urls.BASE_URL, "sapi/plusapi/witch/knowlege_count", params, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject json) {
                callback.callback(MagicMirrorModel.this.parseObject(json, ChildGraspHierarchyResp.class));
            }

            @Override
            public void onFailed(RequestError error) {
                callback.callback(MagicMirrorModel.this.makeErrorResp(error, ChildGraspHierarchyResp.class));
            }
        });
    }
}
