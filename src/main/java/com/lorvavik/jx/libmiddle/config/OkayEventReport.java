/*
 * Sends lesson usage events over two channels. init configures OkLogPrintManager against the base
 * URL and starts it. The reportDuration path builds a nested ReportDurationBean from lesson data
 * and the current user and queues it on that manager with addEvent, so init should run before any
 * duration report. The reportLessonPlay path instead posts a flat parameter set straight to the
 * plusapi/wkdatareport path through HttpTask. Each O and M variant pair differs only in the online
 * flag it passes.
 */
package com.lorvavik.jx.libmiddle.config;

import android.app.Application;
import android.util.Log;

import androidx.annotation.Keep;

import com.lorvavik.jx.core.utils.AppUtils;
import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.base.LibMiddleApplicationLogic;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.fragments.beans.LessonData;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.jx.libmiddle.fragments.util.OMHelper;
import com.lorvavik.jx.core.logprint.OkLogPrintManager;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import org.json.JSONObject;

public class OkayEventReport {
    /**
     * 初始化打点
     */
    public static void init(Application application) {
        OkLogPrintManager.Init(Urls.getInstance().BASE_URL, "logprint", application, new OkLogPrintManager.LibLogPrintI() {

            @Override
            public void logPrint(int logI, String tag, String msg) {
                // Every library log line is printed under one fixed tag; the library's tag
                // argument is ignored and logI is used as the priority.
                Log.println(logI, "打点Log : ", msg);
            }
        });

        // The prefix, max and open switch are applied before start so the running manager uses
        // them.
        OkLogPrintManager.getInstance().addRequestIdPrefix("07");
        OkLogPrintManager.getInstance().setMAX(4);
        OkLogPrintManager.setLogPrintIsOpen(true);
        OkLogPrintManager.getInstance().start();
    }

    /**
     * 时长打点
     */
    public static void reportDurationO(LessonData data, long duration, boolean isStart) {
        reportDuration(duration, true, data.weike_id, data.k_id, data.level, isStart,data.type);
    }

    public static void reportDurationM(LessonData data, long duration, boolean isStart) {
        reportDuration(duration, false, data.weike_id, data.k_id, data.level, isStart,data.type);
    }

    /**
     * status maps to resource_operation_type, with true giving 1 and false giving 2; online maps
     * to subject_id the same way. The duration argument is stored in resource_operation_date_time,
     * while date_time takes the current clock.
     */
    private static void reportDuration(long duration, boolean online, int resource_id, int knowledge_id, String level, boolean status,int ktype) {
        ReportDurationBean reportDurationBean = new ReportDurationBean();

        UserInfo userInfo = new UserInfo();
        userInfo.uid = OkayUser.getInstance().getUserId();

        AppInfo appInfo = new AppInfo();
        appInfo.app_version = AppUtils.getVersionName(LibMiddleApplicationLogic.getInstance().getApp());
        appInfo.app_id = 100;
        appInfo.subject_id = online ? 1 : 2;

        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.resource_id = resource_id;
        resourceInfo.resource_operation_date_time = duration;
        resourceInfo.resource_operation_type = status ? 1 : 2;

        KnowledgePointInfo knowledgePointInfo = new KnowledgePointInfo();
        knowledgePointInfo.knowledge_point_id = knowledge_id;
        // OMHelper turns the level string into the integer the bean carries.
        knowledgePointInfo.knowledge_point_level = OMHelper.getLessonLevelInt(level);

        ChapterInfo chapterInfo = new ChapterInfo();
        // The chapter id reuses knowledge_id; ktype below decides which of the two objects is
        // sent.
        chapterInfo.chapter_id = knowledge_id;

        reportDurationBean.user_info = userInfo;
        reportDurationBean.app_info = appInfo;
        reportDurationBean.resource_info = resourceInfo;
        // Exactly one of knowledge_point_info and chapter_info is set, and the other stays null.
        // For example, ktype 1 sends the knowledge point with its level, while any other value,
        // such as 2, sends only the chapter id.
        if(ktype == 1) {
            reportDurationBean.knowledge_point_info = knowledgePointInfo; //知识点打点
        }else{
            reportDurationBean.chapter_info = chapterInfo; //章节打点
        }
        reportDurationBean.date_time = System.currentTimeMillis();

        OkLogPrintManager.getInstance().addEvent(reportDurationBean);

    }

    /**
     * 点击打点
     */
    public static void reportClickO(LessonData data, long micduration, long everyDuration, long lessonDuration) {
        // The token and the uid inside reportLessonPlay are read from OkayUser at call time, so
        // they reflect whoever is signed in when the event fires.
        reportLessonPlay(everyDuration, lessonDuration, data.k_id, data.level, micduration, data.refereeid, data.weike_id, data.subject_id, OkayUser.getInstance().getToken(), true,data.type);
    }

    public static void reportClickM(LessonData data, long micduration, long everyDuration, long lessonDuration) {
        reportLessonPlay(everyDuration, lessonDuration, data.k_id, data.level, micduration, data.refereeid, data.weike_id, data.subject_id, OkayUser.getInstance().getToken(), false,data.type);
    }

    /**
     * The argument order differs from the public methods: everyduration becomes stayduration and
     * lessonduration becomes duration. Both durations are sent as strings, while ids and
     * micduration go in as numbers. type_is_online picks "13" when true and "14" when false.
     */
    private static void reportLessonPlay(long everyduration, long lessonduration, int kid, String level, long micduration,
                                         long refereeid, int resid, int sid, String token, boolean type_is_online,int ktype) {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("kid", kid);
        requestParams.putParam("klevel", level);
        requestParams.putParam("ktype", ktype);
        requestParams.putParam("micduation", micduration);
        requestParams.putParam("refereeid", refereeid);
        requestParams.putParam("resid", resid);
        requestParams.putParam("restype", "3");
        requestParams.putParam("scene", "4");
        requestParams.putParam("sid", sid);
        requestParams.putParam("token", token);
        requestParams.putParam("type", type_is_online ? "13" : "14");
        requestParams.putParam("uid", OkayUser.getInstance().getUserId());

        requestParams.putParam("duration", "" + lessonduration);
        requestParams.putParam("stayduration", "" + everyduration);

        // Both callbacks are empty, so a failed report is dropped with no retry and no log.
        HttpTask.getInstance().post(Urls.getInstance().BASE_URL, "plusapi/wkdatareport", requestParams, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject response) {
            }

            @Override
            public void onFailed(RequestError requestError) {
            }
        });
    }

    @Keep
    public static class AppInfo {
        public int app_id;
        public int subject_id;
        public String app_version;
    }

    @Keep
    public static class UserInfo {
        public String uid;
    }

    @Keep
    public static class ChapterInfo {
        public int chapter_id;
    }

    @Keep
    public static class ResourceInfo {
        /**
         * These two values are the same on every event; only the three fields below vary per call.
         */
        public final int resource_type = 4;
        public final int resource_kind = 31;

        public int resource_id;
        public int resource_operation_type;
        public long resource_operation_date_time;
    }

    @Keep
    public static class KnowledgePointInfo {
        public int knowledge_point_id;
        public int knowledge_point_level;
    }

    @Keep
    public static class ReportDurationBean {
        /**
         * Every duration bean carries the same log_type. date_time is set when the bean is built,
         * not when the manager uploads it.
         */
        public final int log_type = 3;

        public AppInfo app_info;
        public UserInfo user_info;
        public ResourceInfo resource_info;
        public KnowledgePointInfo knowledge_point_info;
        public ChapterInfo chapter_info;
        public long date_time;


    }
}
