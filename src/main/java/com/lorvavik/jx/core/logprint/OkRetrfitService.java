/*
 * Retrofit interface for posting or fetching report data at a caller-given path, each call
 * returning the raw response body unconverted.
 */
package com.lorvavik.jx.core.logprint;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface OkRetrfitService {


    /**
     * The path is inserted without encoding, so its slashes stay as separators; the map is sent as
     * a form-encoded body.
     */
    @FormUrlEncoded
    @POST("{url}")
    Call<ResponseBody> postSubmitDataHashMap(@Path(value = "url", encoded = true) String urlPath, @FieldMap Map<String, String> params);



    @POST("{url}")
    Call<ResponseBody> postSubmitData(@Path(value = "url", encoded = true) String urlPath, @Body RequestBody body);

    /**
     * Sends data as one query parameter, which Retrofit encodes; the path again goes in exactly as
     * given.
     */
    @GET("{url}")
    Call<ResponseBody> getSubmitData(@Path(value = "url", encoded = true) String path, @Query("data") String data);

    /**
     * 有参数集合的GET请求
     */
    @GET("{url}")
    Call<ResponseBody> getSubmitDataParams(@Path(value = "url", encoded = true) String url, @QueryMap(encoded = true) Map<String, Object> params);

}
