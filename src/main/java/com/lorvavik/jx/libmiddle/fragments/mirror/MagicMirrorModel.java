/*
 * Wraps four POST endpoints under Urls.BASE_URL. Each request carries the token and uid of the
 * OkayUser singleton, and most also carry the child id. Replies are parsed into the bean types and
 * adjusted before they reach the caller's callback. On failure the callback gets an error response
 * of that same type, built by makeErrorResp. Three methods report a success flag through
 * GenericCallback, while getChildGraspHierarchy hands over only the response through
 * SingleCallback. Each method returns the HttpCall it gets from HttpTask.
 */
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
import com.lorvavik.jx.libmiddle.fragments.beans.LearnSuccessResp;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonData;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonResponse;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import org.json.JSONObject;

public class MagicMirrorModel extends BaseMvpModel {
    /**
     * The page number is passed through unchanged, and the point list is requested for the current
     * child.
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
                KnowledgePointResponse resp = MagicMirrorModel.this.parseObject(json, KnowledgePointResponse.class);
                // If resp, its data or its list is null, the tagging loop is skipped, but the
                // callback still runs with the response as parsed.
                if (resp != null && resp.data != null && resp.data.list != null) {
                    for (KnowledgePointData data : resp.data.list) {
                        data.om = 2;
                    }
                }
                // The flag comes from responseSuccess, so a reply that parses but is judged
                // unsuccessful still reaches the callback, with false.
                callback.onCallback(MagicMirrorModel.this.responseSuccess(resp), resp);
            }

            @Override
            public void onFailed(RequestError error) {
                // A failed request always yields false, plus an error response of the same class,
                // so callers handle one type on both paths.
                callback.onCallback(false, MagicMirrorModel.this.makeErrorResp(error, KnowledgePointResponse.class));
            }
        });
    }

    /**
     * Sends no child_id. The callback receives only the response, so the caller must inspect it to
     * tell success from failure.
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
    /**
     * Loads one page of the lessons of a mirror knowledge point; each lesson carries its point's subject, level,
     * id, name and type, tagged om = 2 as the mirror's points are.
     */
    public HttpCall loadLesson(final KnowledgePointData kpData, int page, final GenericCallback<LessonResponse> callback) {
        RequestParams params = new RequestParams();
        params.putParam("child_id", OkayUser.getInstance().getChildId());
        // kpData must be non-null, because it is dereferenced here and again inside the success
        // handler.
        params.putParam("k_id", kpData.k_id);
        params.putParam("page", page);
        params.putParam("token", OkayUser.getInstance().getToken());
        params.putParam("uid", OkayUser.getInstance().getUserId());

        return HttpTask.getInstance().post(Urls.BASE_URL, "sapi/plusapi/witch/weike_list", params, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject json) {
                LessonResponse resp = MagicMirrorModel.this.parseObject(json, LessonResponse.class);
                if (resp != null && resp.data != null && resp.data.list != null) {
                    // These assignments overwrite whatever the server sent. For example, a page of
                    // three lessons loaded for a point with k_id 15 comes back with k_id 15 on all
                    // three.
                    for (LessonData data : resp.data.list) {
                        data.subject_name = kpData.subject_name;
                        data.level = kpData.k_level;
                        data.k_id = kpData.k_id;
                        data.subject_id = kpData.subject_id;
                        data.k_name = kpData.k_name;
                        data.om = 2;
                        data.type = kpData.k_type;
                    }
                }
                callback.onCallback(MagicMirrorModel.this.responseSuccess(resp), resp);
            }

            @Override
            public void onFailed(RequestError error) {
                callback.onCallback(false, MagicMirrorModel.this.makeErrorResp(error, LessonResponse.class));
            }
        });
    }

    /** Marks a mirror knowledge point as learned by the current user. */
    public HttpCall learnSuccess(KnowledgePointData kpData, final GenericCallback<LearnSuccessResp> callback) {
        RequestParams params = new RequestParams();
        params.putParam("child_id", OkayUser.getInstance().getChildId());
        // No page is sent; only the point id picks what gets marked.
        params.putParam("k_id", kpData.k_id);
        params.putParam("token", OkayUser.getInstance().getToken());
        params.putParam("uid", OkayUser.getInstance().getUserId());

        return HttpTask.getInstance().post(Urls.BASE_URL, "sapi/plusapi/witch/learn_success", params, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject json) {
                LearnSuccessResp resp = MagicMirrorModel.this.parseObject(json, LearnSuccessResp.class);
                // Callers can pass resp to isAlreadyLearnSuccess to tell a repeated mark from a
                // first one.
                callback.onCallback(MagicMirrorModel.this.responseSuccess(resp), resp);
            }

            @Override
            public void onFailed(RequestError error) {
                callback.onCallback(false, MagicMirrorModel.this.makeErrorResp(error, LearnSuccessResp.class));
            }
        });
    }

    /**
     * The answer carries only the envelope: a successful one with a message means the point had been marked
     * before.
     */
    public boolean isAlreadyLearnSuccess(LearnSuccessResp resp) {
        // Because && short-circuits, meta is read only after responseSuccess returns true. A
        // successful reply whose emsg is null or "" counts as a first-time mark.
        return responseSuccess(resp) && resp.meta.emsg != null && resp.meta.emsg.length() > 0;
    }
}
