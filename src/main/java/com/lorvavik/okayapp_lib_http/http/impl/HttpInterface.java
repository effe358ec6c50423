/*
 * Retrofit service with three calls: GET and POST to a path appended to the base URL, and a
 * multipart POST to a full URL. All three take a header map and return the raw ResponseBody, which
 * HttpListener parses.
 */
package com.lorvavik.okayapp_lib_http.http.impl;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HttpInterface {

	/*
	* 使用@encoded 来解决#、？的url截取转换问题
	* 例如想要获取/方法?key=word&key=&word/相关信息，会出现？后面的值无法全部获取
	* @param  encoded
	*
	* 使用@Url 来动态加入让用
	* */
	//  get
	@GET("{url}")
	Call<ResponseBody> get(@Path(value = "url",encoded = true) String uri, @HeaderMap Map<String, String> headMap, @QueryMap Map<String,String> params);

	//上传文件请求
	@Multipart
	@POST
	Call<ResponseBody> upLoadFile(@Url String uri, @HeaderMap Map<String, String> headMap, @Part List<MultipartBody.Part> files);

	//post
	@POST("{url}")
	Call<ResponseBody> post(@Path(value = "url",encoded = true) String uri, @HeaderMap  Map<String, String> bodyMap, @Body RequestBody jsonObject);



}
