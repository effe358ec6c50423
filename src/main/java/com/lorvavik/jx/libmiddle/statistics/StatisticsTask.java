/*
 * Sends one consultation record to the statistics endpoint as a fire-and-forget POST. The request
 * carries uid and token only when a user is logged in. It also carries the consultation type and a
 * "data" array that holds a single object with phone, source and child id. The reply is ignored,
 * and failures reach the base listener only when logging is switched on.
 */
package com.lorvavik.jx.libmiddle.statistics;

import com.lorvavik.jx.libmiddle.account.OkayUser;
import com.lorvavik.jx.libmiddle.common.http.BaseHttpCallListener;
import com.lorvavik.jx.libmiddle.common.http.HttpTask;
import com.lorvavik.jx.libmiddle.constants.OkayConstants;
import com.lorvavik.jx.libmiddle.fragments.beans.RequestParams;
import com.lorvavik.okayapp_lib_http.http.impl.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsTask {
    private static final String TAG = "StatisticsTask";
    private static StatisticsTask instance;
    private StatisticsTask () {
    }

    /**
     * Lazily creates the shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static StatisticsTask getInstance () {
        if (instance == null) {
            instance = new StatisticsTask();
        }

        return instance;
    }

    /**
     * from should be one of the CONSULTATION_FROM codes, and classId is sent under the childId
     * key. A JSONException from building the data object is thrown before any request is posted.
     */
    public void reportConsultationRecord(String parentPhone, @StatisticsConfig.ConsultationFrom int from, String classId) throws JSONException {
        RequestParams params = new RequestParams();
        if (OkayUser.getInstance().isLogin()) {
            params.putParam(StatisticsConfig.JSON_STATISTICS_UID, OkayUser.getInstance().getUserId());
            params.putParam(StatisticsConfig.JSON_STATISTICS_TOKEN, OkayUser.getInstance().getToken());
        }

        JSONObject data = new JSONObject();
        data.put(StatisticsConfig.JSON_STATISTICS_PARENTPHONE, parentPhone);
        data.put(StatisticsConfig.JSON_STATISTICS_FROM, from);
        data.put(StatisticsConfig.JSON_STATISTICS_CHILDID, classId);

        // The record is wrapped in an array, so "data" is always a list with exactly one element
        // here.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(data);
        
        params.putParam(StatisticsConfig.JSON_STATISTICS_DATA, jsonArray);
        params.putParam(StatisticsConfig.JSON_STATISTICS_TYPE, StatisticsConfig.STATISTICS_TYPE_CONSULTATION);

        HttpTask.getInstance().post(StatisticsConfig.BASE_URL, StatisticsConfig.URL_STATISTICS, params, new BaseHttpCallListener() {
            @Override
            public void onSuccess(JSONObject object) {
            }

            @Override
            public void onFailed(RequestError requestError) {
                // Failures go through the base handling only when OPEN_LOG is true; otherwise they
                // are dropped without any effect.
                if (OkayConstants.OPEN_LOG) {
                    super.onFailed(requestError);
                }
            }
        });
    }
}
