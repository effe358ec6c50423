/*
 * Facade that starts uploads, JSON posts and GETs through the library's HttpClient, wrapping each
 * returned Retrofit call in an HttpCall so callers can check or cancel it. Every request method
 * builds a fresh HttpClient, and the overloads without a flag pass true for addUid or addBasic.
 * Responses arrive at a BaseHttpCallListener, so its ecode handling applies to every request made
 * here.
 */
package com.lorvavik.jx.libmiddle.common.http;

import androidx.annotation.NonNull;

import com.lorvavik.okayapp_lib_http.http.impl.FileWrapper;
import com.lorvavik.okayapp_lib_http.http.impl.HttpClient;
import com.lorvavik.okayapp_lib_http.http.impl.RetrofitEngine;

import java.util.Map;

import com.lorvavik.phone.app.lib.common.http.oldhttp.OkHttpRetryInterceptor;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class HttpTask {
    private static HttpTask instance;

    /**
     * Created lazily on first use; HttpTask keeps no other state, so requests do not depend on
     * which instance serves them.
     */
    public static HttpTask getInstance() {
        if (instance == null) {
            instance = new HttpTask();
        }
        return instance;
    }


    /**
     * 上传一组图片
     * @param url    网络接口，不含域名
     * @param files  文件组，fileKey:FileWrapper(filename,file)
     * @param params 参数
     */
    public HttpCall uploadImg(String url, Map<String, FileWrapper> files, Map<String, String> params, BaseHttpCallListener l) {
        return uploadImg(url, files, params, l, true);
    }

    /**
     * @param url    网络接口，不含域名
     * @param files  文件组，fileKey:FileWrapper(filename,file)
     * @param params 参数
     * @param addUid 是否需要在公共参数中添加uid和token，有的接口不需要添加属于特例
     */

    public HttpCall uploadImg(String url, Map<String, FileWrapper> files, Map<String, String> params, BaseHttpCallListener l, boolean addUid) {
        HttpClient client = new HttpClient();
        return new HttpCall(client.uploadImg(url, files, params, l, addUid));
    }


    public HttpCall post(String url, String station, JSONObject args, BaseHttpCallListener l) {
        return post(url, station, args, l, true);
    }

    /**
     * Sends through the same HttpClient.postJson call as postJson, but without setting a
     * content-type header.
     */
    public HttpCall post(String url, String station, JSONObject args, BaseHttpCallListener l, boolean addUid) {
        HttpClient client = new HttpClient();
        return new HttpCall(client.postJson(url, station, args, l, addUid));
    }


    public HttpCall postJson(String url, String station, JSONObject args, BaseHttpCallListener l) {
        return postJson(url, station, args, l, true);
    }

    public HttpCall postJson(String url, String station, JSONObject args, BaseHttpCallListener l, boolean addUid) {
        HttpClient httpClient = new HttpClient();
        httpClient.addHead("content-type", "application/json");
        return new HttpCall(httpClient.postJson(url, station, args, l, addUid));
    }


    /**
     * 带重试机制的请求
     */
    public HttpCall postRetry(String url, String station, JSONObject args, BaseHttpCallListener l) {
        // Defaults addBasic to true, matching the addUid default of the other overloads.
        return postRetry(url, station, args, l, true);
    }

    /**
     * 带重试机制的请求
     *
     * @param url      网络接口，不含域名
     * @param station  类型
     * @param args     参数
     * @param addBasic 是否需要在公共参数中添加uid和token，有的接口不需要添加属于特例
     */

    public HttpCall postRetry(String url, String station, JSONObject args, BaseHttpCallListener l, boolean addBasic) {
        // 重试一次、间隔1秒的拦截器
        OkHttpRetryInterceptor interceptor = new OkHttpRetryInterceptor.Builder()
                .buildRetryCount(1)
                .buildRetryInterval(1000L)
                .build();
        // Built anew for each postRetry call with only the retry interceptor, so this client is
        // not shared with the HttpClient used by the other methods.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();

        // The engine returned by build() is the one given the custom client and passed to
        // HttpClient, in place of the engine that a plain new HttpClient() uses.
        RetrofitEngine engine = new RetrofitEngine();
        engine = engine.build();
        engine.setClient(client);
        HttpClient httpClient = new HttpClient(engine);
        // Same JSON content-type header as postJson.
        httpClient.addHead("content-type", "application/json");
        return new HttpCall(httpClient.postJson(url, station, args, l, addBasic));
    }




    public HttpCall get(String url, String station, BaseHttpCallListener l) {
        return get(url, station, l, true);
    }

    public HttpCall get(String url, String station, BaseHttpCallListener l, boolean addUid) {
        HttpClient client = new HttpClient();
        return new HttpCall(client.getJson(url, station, l, addUid));
    }

    public HttpCall get(String url, String station, @NonNull Map<String, String> params, BaseHttpCallListener l) {
        return get(url, station, params, l, true);
    }

    public HttpCall get(String url, String station, @NonNull Map<String, String> params, BaseHttpCallListener l, boolean addUid) {
        HttpClient client = new HttpClient();
        return new HttpCall(client.getJson(url, station, params, l, addUid));
    }

}
