/*
 * Connects EduDetailsActivity to ParentSchoolModel. Each request method reads its ids from a map
 * and asks a new ParentSchoolModel for data. Most of them also show the shared loading dialog and
 * close it in the callback. Responses are routed to the activity like this: a missing response or
 * meta goes to setNetError, ecode 900301 goes to topicSoldOutUpdate, a success with data is sent
 * to setData as one fastjson string, and any other failure shows a toast of emsg. getPlayList
 * instead loads a topic's talks into AudioPlayManager and starts playback.
 */
package com.lorvavik.jx.module.parent.controller;

import com.alibaba.fastjson.JSON;
import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.widget.dialog.OkayLoadingDialog;
import com.lorvavik.jx.core.widget.dialog.ToastUtils;
import com.lorvavik.jx.libmiddle.common.base.OkayBaseResponse;
import com.lorvavik.jx.libmiddle.common.utils.AppBus;
import com.lorvavik.jx.libmiddle.eventdata.BusEventFriendData;
import com.lorvavik.jx.module.parent.activity.EduDetailsActivity;
import com.lorvavik.jx.module.parent.common.entity.OkayContentMusicResponse;
import com.lorvavik.jx.module.parent.fragment.parentSchool.ParentSchoolModel;
import com.lorvavik.jx.module.parent.fragment.parentSchool.ParentSchoolTalkDetailResp;
import com.lorvavik.jx.module.parent.fragment.parentSchool.ParentSchoolTopicIntroduceResp;
import com.lorvavik.jx.module.parent.fragment.parentSchool.Talk;
import com.lorvavik.jx.module.parent.fragment.parentSchool.TalkCommentResp;
import com.lorvavik.jx.module.parent.fragment.parentSchool.TopicDetailResp;
import com.lorvavik.jx.module.parent.player.v2.AudioPlayManager;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EduDetailsController{
    private final String TAG = EduDetailsController.class.getSimpleName();
    /**
     * Asset URL prefix for the local pages. HTML_N and HTML_Z are matched in getData with
     * String.equals, so callers must pass the full URL string, not just the file name.
     */
    public static final String HTML_BASE = "file:///android_asset/html/";
    public static final String HTML_N = HTML_BASE + "column_n.html";
    public static final String HTML_Z = HTML_BASE + "column_z.html";


    private final EduDetailsActivity mActivity;

    public EduDetailsController(EduDetailsActivity activity) {
        mActivity = activity;
    }

    /**
     * Chooses a request by page URL. type must be non-null because equals is called on it. Only
     * HTML_Z starts a request here, through getTopicDesc, and any other value does nothing.
     */
    public void getData(String type, Map map){
        if (type.equals(HTML_N)){

        }else if (type.equals(HTML_Z)) {
            getTopicDesc(map);
        }
    }

    /**
     * Sends the activity to topicSoldOutUpdate when ecode is 900301. response and its meta must be
     * non-null.
     */
    private void topicSoldOut(OkayBaseResponse response) {
        if (response.meta.ecode == 900301) {
            mActivity.topicSoldOutUpdate();
        }
    }

    // 精品专栏-专栏简介
    private void getTopicDesc(Map map) {

        OkayLoadingDialog.getInstance().show(mActivity);
        // A missing topicId becomes an empty string and is still sent. getSubscribedtopicdetail
        // instead returns early when topicId is missing.
        Object mapTopicId = map.get("topicId");
        final String topicId = mapTopicId == null ? "" : mapTopicId.toString();

        OkayLoadingDialog.getInstance().show(mActivity);
        ParentSchoolModel model = new ParentSchoolModel();
        // The callback has to return a value, so every branch ends with return null.
        model.loadTopicIntroduceData(topicId, resp -> {
            // Dismissing first means the dialog closes on every outcome, including the early
            // returns below.
            OkayLoadingDialog.getInstance().dismiss();
            // Checked before any meta field is read, so a failed or unparsed response goes to the
            // network-error view instead of throwing.
            if (resp == null || resp.meta == null) {
                mActivity.setNetError();
                return null;
            }
            // Checked before the success test, so this code takes precedence and shows no toast.
            if (resp.meta.ecode == 900301) {
                mActivity.topicSoldOutUpdate();
                return null;
            }
            // Success also requires non-null data. A successful response with null data falls to
            // the else branch and shows a toast only when emsg is non-null, otherwise nothing
            // happens.
            if (model.responseSuccess(resp) && resp.getData() != null) {
                mActivity.setData(JSON.toJSONString(resp));
            } else if (resp.meta.emsg != null) {
                ToastUtils.show(AppContext.getContext(), resp.meta.emsg);
            }
            return null;
        });
    }

    // 精品专栏-专栏详情
    private void getSubscribetalkdetail(Map map) {

        // Posts MSG_SHOW_SUBSCRIBE_UPDATE with a null payload and -1 before the request starts, so
        // bus subscribers get it whatever the result turns out to be.
        AppBus.getInstance().post(new BusEventFriendData(BusEventFriendData.MSG_SHOW_SUBSCRIBE_UPDATE, null, -1));

        OkayLoadingDialog.getInstance().show(mActivity);

        Object mapTalkId = map.get("talkId");
        final String talkId = mapTalkId == null ? "" : mapTalkId.toString();
        ParentSchoolModel model = new ParentSchoolModel();
        // Handles the result exactly as getTopicDesc does: network error, then ecode 900301, then
        // data or a toast.
        model.loadTalkDetailData(talkId, resp -> {
            OkayLoadingDialog.getInstance().dismiss();
            if (resp == null || resp.meta == null) {
                mActivity.setNetError();
                return null;
            }
            if (resp.meta.ecode == 900301) {
                mActivity.topicSoldOutUpdate();
                return null;
            }
            if (model.responseSuccess(resp) && resp.getData() != null) {
                mActivity.setData(JSON.toJSONString(resp));
            } else if (resp.meta.emsg != null) {
                ToastUtils.show(AppContext.getContext(), resp.meta.emsg);
            }
            return null;
        });

    }

    /**
     * No loading dialog is shown here. On success the second argument is true when the list is
     * null or empty; for example, a successful reply with an empty list gives
     * insertCommentData(resp, true). Any failure gives insertCommentData(null, false).
     */
    private void getTalkDetailComment(Map map) {
        // 加载专栏评论
        Object mapTalkId = map.get("talkId");
        final String talkId = mapTalkId == null ? "" : mapTalkId.toString();

        ParentSchoolModel model = new ParentSchoolModel();
        model.loadCommentList(talkId, resp -> {
            if (model.responseSuccess(resp)) {
                mActivity.insertCommentData(resp, resp.getData() == null || resp.getData().getList() == null || resp.getData().getList().isEmpty());
            } else {
                mActivity.insertCommentData(null, false);
            }
            return null;
        });
    }
    // 获取课程详情
    private void getSubscribedtopicdetail(Map map) {

        Object mapTopicId = map.get("topicId");
        // Without a topicId the method returns silently: no dialog is shown and the activity gets
        // no callback.
        if (mapTopicId == null) {
            return;
        }
        Object mapTabId = map.get("tabId");
        // A missing tabId defaults to "0".
        String tabId = mapTabId != null ? mapTabId.toString() : "0";

        OkayLoadingDialog.getInstance().show(mActivity);
        ParentSchoolModel model = new ParentSchoolModel();
        final String finalTabID = tabId;
        model.loadTopicFullData(mapTopicId.toString(), resp -> {
            OkayLoadingDialog.getInstance().dismiss();
            if (resp == null || resp.meta == null) {
                mActivity.setNetError();
                return null;
            }
            if (resp.meta.ecode == 900301) {
                mActivity.topicSoldOutUpdate();
                return null;
            }
            if (model.responseSuccess(resp) && resp.getData() != null) {
                // The tab id and sort order are set on the response before it is serialized, so
                // the page gets them in the same JSON.
                resp.setTabId(finalTabID);
                Integer data = resp.getData().getTopicId();
                // data + "" turns a null topicId into the text "null" instead of throwing.
                boolean reverse = AudioPlayManager.INSTANCE.isOrderReverse(data+"");
                // A reversed play order gives sort "0", and the normal order gives "1".
                resp.setSort(reverse?"0":"1");
                mActivity.setData(JSON.toJSONString(resp));
            } else if (resp.meta.emsg != null) {
                ToastUtils.show(AppContext.getContext(), resp.meta.emsg);
            }
            return null;
        });
    }


    /**
     * Runs on musicResponse.topicId. Every failure case (unsuccessful, no data, null or empty talk
     * list) shows the generic network-error toast, not emsg.
     */
    public void getPlayList(OkayContentMusicResponse musicResponse){

        OkayLoadingDialog.getInstance().show(mActivity);
        ParentSchoolModel model = new ParentSchoolModel();
        model.loadTopicFullData(musicResponse.topicId, resp -> {
            OkayLoadingDialog.getInstance().dismiss();
            if (!model.responseSuccess(resp) || resp.getData() == null || resp.getData().getTalk() == null || resp.getData().getTalk().isEmpty()) {
                ToastUtils.showNetworkError();
                return null;
            }
            List<Talk> list = resp.getData().getTalk();
            // The manager's list is replaced with this topic's talks before play is called with
            // musicResponse.talkId.
            AudioPlayManager.INSTANCE.updatePlayInfoList_Talk(list,resp.getData());
            AudioPlayManager.INSTANCE.play(musicResponse.talkId);
            return null;
        });
    }

}
