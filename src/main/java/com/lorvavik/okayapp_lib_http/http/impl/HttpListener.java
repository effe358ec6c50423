/*
 * Retrofit callback that turns raw responses into two abstract outcomes. onSuccessed receives the
 * parsed JSON of an HTTP 200 body. onFailed receives a RequestError carrying the HTTP code, a data
 * error or a connection error. The request URL and id are set by HttpClient before the call, and
 * they are used only to prefix log lines.
 */
package com.lorvavik.okayapp_lib_http.http.impl;

import android.util.Log;

import com.lorvavik.okayapp_lib_http.http.config.HttpConfigure;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpListener implements Callback<ResponseBody> {
    private static final String TAG = "lib-http";
    /**
     * Only status 200 counts as success. Any other code, including other 2xx codes, goes to
     * onFailed.
     */
    private int OK_SUCCESS = 200;
    private String requestId;
    private String requestUrl;

    private JSONObject originJsonObj;


    public HttpListener() {

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, "请求结果:code:" + response.code());
        if (response.code() == OK_SUCCESS) {
            // A 200 with a null body calls neither onSuccessed nor onFailed.
            if (response.body() != null) {
                try {

                    // string() reads the whole body, and it can be read only once.
                    String body = response.body().string();
                    this.originJsonObj = new JSONObject(body);
                    this.onSuccessed(originJsonObj);
                    // The body is logged after onSuccessed returns.
                    HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, getRequestTag()+"请求结果:body:" + body);
                } catch (JSONException | IOException e) {
                    HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, getRequestTag()+"数据解析异常:"+e.toString());
                    this.onFailed(new RequestError(RequestError.NET_ERROR_DATA, e.toString(),e));
                    e.printStackTrace();
                }
            }
        } else {
            this.onFailed(new RequestError(response.code(), response.message()));
            HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, "网络异常：code:" + response.code() + "  " + response.message());
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // A null throwable produces no callback at all.
        if (t != null) {
            t.printStackTrace();
            this.onFailed(new RequestError(RequestError.NET_ERROR_CONNETC, t.toString(),t));
            HttpConfigure.getHttpConfig().logPrint(Log.INFO, TAG, getRequestTag() + "网络异常" + t.toString());
        }
    }

    public abstract void onSuccessed(JSONObject jsonObj);
    public abstract void onFailed(RequestError requestError);


    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Prints null for any field that was never set, for example when no listener setter ran.
     */
    private String getRequestTag() {
        return "网络请求结果::请求地址:" + requestUrl + "  requestId:" + requestId + "  ";
    }
}
