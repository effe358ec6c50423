/*
 * Serves as the shared entry point for GET, JSON POST and multipart upload requests, returning
 * each as an HttpCall handle. Most methods get an HttpClient from HttpWrapper.createST(null) on
 * every call. postRetry instead builds its own OkHttp client with a retry interceptor, and
 * postJsonGZip gets its client from createSTGZip. Overloads without isOnMain pass true, and every
 * response goes to a BaseHttpCallListener, whose onSuccess runs even for non-zero error codes.
 */
package com.lorvavik.phone.app.lib.common.http.oldhttp;

import androidx.annotation.NonNull;

import com.lorvavik.okayapp_lib_http.http.impl.FileWrapper;
import com.lorvavik.okayapp_lib_http.http.impl.HttpClient;
import com.lorvavik.okayapp_lib_http.http.impl.RetrofitEngine;
import com.lorvavik.phone.app.lib.common.http.HttpWrapper;

import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * 网络请求类
 */
public class HttpTask {

    private static HttpTask instance = null;

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards; HttpTask
     * keeps no other state.
     */
    public static HttpTask getInstance() {
        if (instance == null) {
            instance = new HttpTask();
        }
        return instance;
    }

    /**
     * JSONObject为POST数据
     */
    public HttpCall post(String url, String func, JSONObject params, BaseHttpCallListener listener) {
        return post(url, func, params, listener, true);
    }

    public HttpCall post(String url, String func, JSONObject params, BaseHttpCallListener listener, boolean isOnMain) {

        // Unlike postJson, this sets no content-type header before posting.
        return new HttpCall(HttpWrapper.createST(null).postJson( url,func,params,listener,isOnMain));
    }
    public HttpCall post(String url,Map<String,String> map,String func,JSONObject param,BaseHttpCallListener listener,boolean isOnMain){
        // Adds the map entries as request headers before posting; here the header map comes before
        // func in the argument order.
        HttpClient tst = HttpWrapper.createST(null);
        tst.addHead(map);
        return new HttpCall(tst.postJson(url,func,param,listener,isOnMain));
    }

    public HttpCall get(String url, String func, BaseHttpCallListener listener) {
        return get(url, func, listener, true);
    }

    public HttpCall get(String url, String func, BaseHttpCallListener listener, boolean isOnMain) {

        return new HttpCall(HttpWrapper.createST(null).getJson(url, func, listener, isOnMain));
    }


    /**
     * GET请求,Map为GET参数
     */
    public HttpCall get(String url, String func, @NonNull Map<String,String> params, BaseHttpCallListener listener) {
        return get(url, func, params, listener, true);
    }

    public HttpCall get(String url, String func, @NonNull Map<String,String> params, BaseHttpCallListener listener, boolean isOnMain) {

        return new HttpCall(HttpWrapper.createST(null).getJson(url, func, params, listener, isOnMain));
    }

    /**
     * 上传图片
     */
    public HttpCall uploadImg(String url, Map<String, FileWrapper> uploadFile, Map<String,String> para, BaseHttpCallListener listener) {
        return uploadImg(url, uploadFile, para, listener, true);
    }

    public HttpCall uploadImg(String url, Map<String, FileWrapper> uploadFile, Map<String,String> para, BaseHttpCallListener listener, boolean isOnMain) {

        return new HttpCall(HttpWrapper.createST(null).uploadImg(url, uploadFile, para, listener, isOnMain));
    }


    /**
     * JSONObject为POST数据
     * 带重试功能
     */
    public HttpCall postRetry(String host, String url, JSONObject param, BaseHttpCallListener listener) {
        return postRetry(host, url, param, listener, true);
    }

    public HttpCall postRetry(String host, String url, JSONObject param, BaseHttpCallListener listener, boolean isOnMain) {
        // Builds a separate OkHttpClient for every call, with an interceptor configured for a
        // retry count of 1 and an interval of 1000L; it does not go through HttpWrapper.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                //添加网络请求的拦截器
                .addInterceptor(new OkHttpRetryInterceptor.Builder().buildRetryCount(1).
                        buildRetryInterval(1000L)
                        .build())
                .build();
        RetrofitEngine retrofitEngine = new RetrofitEngine().build();
        retrofitEngine.setClient(okHttpClient);
        // host is passed where the other methods pass url, and url where they pass func.
        HttpClient client = new HttpClient(retrofitEngine);
        client.addHead("content-type", "application/json");
        return new HttpCall(client.postJson(host, url, param, listener, isOnMain));
    }

    /**
     * JSON格式的POST请求
     */
    public HttpCall postJson(String url, String func, JSONObject params, BaseHttpCallListener listener) {
        return postJson(url, func, params, listener, true);
    }

    public HttpCall postJson(String url, String func, JSONObject params, BaseHttpCallListener listener, boolean isOnMain) {
        HttpClient client = HttpWrapper.createST(null);
        client.addHead("content-type", "application/json");

        return new HttpCall(client.postJson(url, func, params, listener, isOnMain));
    }

    /**
     * Works like postJson, but the client comes from createSTGZip with the gzip flag; there is no
     * short overload, so isOnMain must always be given.
     */
    public HttpCall postJsonGZip(String url, String func, JSONObject params, BaseHttpCallListener listener, boolean isOnMain, boolean gzip) {
        HttpClient client = HttpWrapper.createSTGZip(null,gzip);
        client.addHead("content-type", "application/json");
        return new HttpCall(client.postJson(url, func, params, listener, isOnMain));
    }
}
