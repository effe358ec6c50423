/*
 * Declares Retrofit calls that send a POST, GET or PUT to a path given per call, with the caller's
 * headers, and return the raw response body.
 */
package com.lorvavik.romhttp;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

/**
 * 请求接口: module 是相对 baseUrl 的路径
 */
interface IHttp {

    /**
     * Each method only builds a Call; nothing is sent until the call is executed or enqueued.
     */
    @POST
    Call<ResponseBody> post(@Url String module, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET
    Call<ResponseBody> get(@Url String module, @HeaderMap Map<String, String> headers);

    @PUT
    Call<ResponseBody> put(@Url String module, @HeaderMap Map<String, String> headers, @Body RequestBody body);
}
