/*
 * Builds and posts the three observatory requests: a page of knowledge points, a page of lessons
 * for one point, and adding a point to the mirror. Each request carries the current user's token
 * and user id from OkayUser. Each listener turns the JSON reply into a response bean and reports
 * it through a GenericCallback, judging success with responseSuccess on the parsed bean. On a
 * transport failure, makeErrorResp builds a bean of the expected type, so callers can still look
 * up an error message. The HttpCall is returned for the presenter to track.
 */
package com.lorvavik.jx.libmiddle.fragments.observatory;

import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.GenericCallback;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpCall;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.common.mvp.BaseMvpModel;
import com.lorvavik.jx.libmiddle.config.Urls;
import com.lorvavik.jx.libmiddle.fragments.beans.AddMirrorResponse;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointData;
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonData;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonResponse;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import org.json.JSONObject;

public class ObservatoryModel extends BaseMvpModel {

    /**
     * page comes from the presenter, which starts at 1 and counts up for load-more.
     */
    public HttpCall loadKnowledgePoint(int page, final GenericCallback<KnowledgePointResponse> callback) {
        RequestParams params = new RequestParams();
        params.putParam("area_id", OkayUser.getInstance().getAreaID());
        params.putParam("child_id", OkayUser.getInstance().getChildId());
        params.putParam("class_id", OkayUser.getInstance().getChildClassID());
        params.putParam("page", page);
        params.putParam("token", OkayUser.getInstance().getToken());
        params.putParam("uid", OkayUser.getInstance().getUserId());

        return HttpTask.getInstance().post(Urls.BASE_URL, "plusapi/observe/knowlegelist", params, new BaseHttpCallListener () {
            @Override
            public void onSuccess(JSONObject data) {
                KnowledgePointResponse responseData = parseObject(data, KnowledgePointResponse.class);

                // Each parsed point is stamped with om = 1; a reply without data or list is passed
                // on untouched.
                if (responseData != null && responseData.data != null && responseData.data.list != null) {
                    for (KnowledgePointData dt : responseData.data.list) {
                        dt.om = 1;
                    }
                }

                callback.onCallback(responseSuccess(responseData), responseData);
            }

            @Override
            public void onFailed(RequestError error) {
                // Failures still deliver a bean of the expected type, so the presenter's
                // error-message lookup works the same on both paths.
                callback.onCallback(false, makeErrorResp(error, KnowledgePointResponse.class));
            }
        });
    }

    /**
     * kpData must not be null: its k_id is sent with the request and its fields are copied into
     * every returned lesson.
     */
    public HttpCall loadLesson(KnowledgePointData kpData, int page, final GenericCallback<LessonResponse> callback) {
        RequestParams params = new RequestParams();
        params.putParam("child_id", OkayUser.getInstance().getChildId());
        params.putParam("k_id", kpData.k_id);
        params.putParam("page", page);
        params.putParam("token", OkayUser.getInstance().getToken());
        params.putParam("uid", OkayUser.getInstance().getUserId());

        return HttpTask.getInstance().post(Urls.BASE_URL, "plusapi/observe/weikelist", params, new BaseHttpCallListener () {
            @Override
            public void onSuccess(JSONObject data) {
                LessonResponse responseData = parseObject(data, LessonResponse.class);

                // Each lesson takes subject, id and name from the point it was requested for;
                // k_level is stored as level and k_type as type.
                if (responseData != null && responseData.data != null && responseData.data.list != null) {
                    for (LessonData dt : responseData.data.list) {
                        dt.subject_name = kpData.subject_name;
                        dt.level = kpData.k_level;
                        dt.k_id = kpData.k_id;
                        dt.subject_id = kpData.subject_id;
                        dt.k_name = kpData.k_name;
                        dt.om = 1;

                        dt.type = kpData.k_type;
                    }
                }

                callback.onCallback(responseSuccess(responseData), responseData);
            }

            @Override
            public void onFailed(RequestError error) {
                callback.onCallback(false, makeErrorResp(error, LessonResponse.class));
            }
        });
    }

    public HttpCall addToMirror(KnowledgePointData kpData, final GenericCallback<AddMirrorResponse> callback) {
        RequestParams params = new RequestParams();
        params.putParam("k_id", kpData.k_id);
        params.putParam("token", OkayUser.getInstance().getToken());
        params.putParam("uid", OkayUser.getInstance().getUserId());

        return HttpTask.getInstance().post(Urls.BASE_URL, "plusapi/observe/addmirror", params, new BaseHttpCallListener () {
            @Override
            public void onSuccess(JSONObject data) {
                // Unlike the other two replies, this one is parsed from the JSON text rather than
                // from the JSONObject.
                AddMirrorResponse responseData = parseObject(data.toString(), AddMirrorResponse.class);
                callback.onCallback(responseSuccess(responseData), responseData);
            }

            @Override
            public void onFailed(RequestError error) {
                callback.onCallback(false, makeErrorResp(error, AddMirrorResponse.class));
            }
        });
    }
}
