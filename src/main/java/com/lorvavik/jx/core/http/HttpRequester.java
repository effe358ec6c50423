/*
 * Sends JSON POST, multipart upload and GET requests through one shared OkHttp client, and hands
 * the results back through callback interfaces. The post methods gzip the JSON body, put the base
 * URL stored by init in front of the path, and parse the reply as a JSONObject. The get method
 * takes a full URL and returns raw text. Asynchronous results are posted to the main thread
 * through a shared Handler, while postSync calls back on the caller's thread. A CancelHandle
 * passed to a request method is pointed at that request's Call so the caller can cancel it later.
 */
package com.lorvavik.jx.core.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.lorvavik.jx.core.utils.AppContext;
import com.lorvavik.jx.core.utils.AppUtil;
import com.lorvavik.okayapp_lib_http.http.utils.AppRequestId;
import com.lorvavik.okayapp_lib_http.http.utils.DeviceInfo;
import com.wongki.framework.http.ssl.SSLFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {

    /**
     * Callback for the JSON post methods; the asynchronous paths deliver on the main thread, and
     * postSync delivers on the calling thread.
     */
    public interface RequestCallback {

        void onSuccess(JSONObject body);

        void onFailed(Throwable e);
    }

    /**
     * Adds onCancel for postV2, which calls it instead of the other two when the Call was
     * cancelled; it runs directly on OkHttp's callback thread rather than through mainHandler.
     */
    public interface RequestCallbackV2 extends RequestCallback {

        void onCancel();
    }

    /**
     * Callback for get, which receives the response body as plain text; both methods are posted to
     * the main thread.
     */
    public interface GetRequestCallback {

        void onSuccess(String content);

        void onFailed(Throwable e);
    }


    /**
     * The request methods store their Call here before running it, so a handle reused across
     * requests only cancels the most recent one.
     */
    public static class CancelHandle {

        private Call call;

        /**
         * Does nothing when no request has been attached yet, and any exception thrown by cancel
         * is swallowed.
         */
        public void cancel() {
            try {
                if (call != null) call.cancel();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Every post path is built as this prefix plus the relative path, so init must run before any
     * post method.
     */
    private static String URL_BASE;

    private static Application context;

    /**
     * Built once at class load and shared by every request, so the debug SSL setup and the
     * 60-second connect, read and write timeouts apply to all calls.
     */
    private static final OkHttpClient client =
            getOkHttpClientBuilder()
                    .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                    .readTimeout(60000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(60000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(new Interceptor() {
                        @NonNull
                        @Override
                        public okhttp3.Response intercept(@NonNull Chain chain) throws IOException {
                            // Every outgoing request, including GET and multipart ones, gets these
                            // headers, and a fresh request id is generated for each call.
                            Request.Builder builder = chain.request().newBuilder();
                            builder.addHeader("Api-Gzip", "1");
                            builder.addHeader("Connection", "close");
                            builder.addHeader("Content-Encoding", "gzip");
                            builder.addHeader("appversion", DeviceInfo.getVersionName());
                            String requestID = AppRequestId.genRequestId("07");
                            builder.addHeader("requestid", requestID);

                            // 接口返回数据格式设置为 json
                            builder.addHeader("Accept", "application/json");
                            Request request = builder.build();
                            // Passes only the URL and the request id, so debugLog takes its
                            // requestID branch.
                            if (AppUtil.isDebugApk()) {
                                debugLog(request.url().toString(), null, null, null, requestID);
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();

    /**
     * Moves asynchronous callbacks onto the main thread, because OkHttp runs Callback methods on
     * its own worker threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());;

    private static final MediaType postMediaType = MediaType.parse("charset=utf-8");

    private static final MediaType postFileMediaType = MediaType.parse("multipart/form-data");

    // debug 包使用 SSLFactory 默认的证书配置
    private static OkHttpClient.Builder getOkHttpClientBuilder() {
        // Release builds keep OkHttp's default socket factory and hostname verifier; if the debug
        // factory returns null, requireNonNull throws inside the static initializer of client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (AppUtil.isDebugApk()) {
            builder.sslSocketFactory(Objects.requireNonNull(SSLFactory.INSTANCE.getDEFAULT().getSSLSocketFactory()))
                    .hostnameVerifier(Objects.requireNonNull(SSLFactory.INSTANCE.getDEFAULT().getHostnameVerifier()));
        }
        return builder;
    }

    public static void init(String baseUrl) {
        // Only the first call stores the context, while URL_BASE is replaced on every call, so a
        // later init changes the target of all later post requests.
        if (context == null) {
            context = (Application) AppContext.getContext().getApplicationContext();
        }
        URL_BASE = baseUrl;
    }

    /**
     * A transport failure, including a cancelled call, goes to onFailed on the main thread.
     */
    public static void post(@NonNull final String url, @Nullable JSONObject jsonBody, @NonNull final RequestCallback callback, @Nullable CancelHandle cancelHandle) {
        buildOkHttpCall(url, jsonBody, cancelHandle).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callbackFailed(url, callback, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                handleResponseAndDispatchResult(response, url, callback, false);
            }
        });
    }

    public static void postV2(@NonNull final String url, @Nullable JSONObject jsonBody, @NonNull final RequestCallbackV2 callback, @Nullable CancelHandle cancelHandle) {
        buildOkHttpCall(url, jsonBody, cancelHandle).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // A cancelled call also arrives here as an IOException, so this check keeps it
                // apart from real network failures.
                if (call.isCanceled()) {
                    callback.onCancel();
                    return;
                }
                callbackFailed(url, callback, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                // A response can still arrive after cancel was requested; it is dropped without
                // reading the body.
                if (call.isCanceled()) {
                    callback.onCancel();
                    return;
                }
                handleResponseAndDispatchResult(response, url, callback, false);
            }
        });
    }

    /**
     * Blocks on execute, so it must not run on the main thread; the callback fires on this thread
     * before the method returns.
     */
    @WorkerThread
    public static void postSync(@NonNull final String url, @Nullable JSONObject jsonBody, @NonNull final RequestCallback callback, @Nullable CancelHandle cancelHandle) {
        Call call = buildOkHttpCall(url, jsonBody, cancelHandle);
        okhttp3.Response response;
        try {
            response = call.execute();
            // The handle is cleared once the call finishes, so a later cancel does nothing; the
            // async methods leave it set.
            if (cancelHandle != null) {
                cancelHandle.call = null;
            }
            handleResponseAndDispatchResult(response, url, callback, true);
        } catch (IOException e) {
            e.printStackTrace();
            if (cancelHandle != null) {
                cancelHandle.call = null;
            }
            callbackFailedSync(url, callback, e);
        }
    }

    /**
     * Shared by post, postV2 and postSync: a 2xx reply whose body parses as a JSON object goes to
     * onSuccess, and every other outcome goes to onFailed once. A non-2xx status becomes an
     * IllegalStateException whose message is the code, so a 404 arrives as "404".
     */
    private static void handleResponseAndDispatchResult(okhttp3.Response response, String url, RequestCallback callback, Boolean isSync) {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body == null) {
                callbackFailed(url, callback, new IllegalStateException("http response body is empty"), isSync);
            } else {
                JSONObject jsonObject = null;
                try {
                    // A reply that is not a JSON object, such as a JSON array, throws
                    // JSONException here and is reported through onFailed.
                    jsonObject = new JSONObject(body.string());
                } catch (JSONException | IOException e) {
                    callbackFailed(url, callback, e, isSync);
                }
                if (jsonObject != null) {
                    callbackSuccess(url, callback, jsonObject, isSync);
                }
            }
        } else {
            callbackFailed(url, callback, new IllegalStateException(response.code() + ""), isSync);
        }
    }

    /**
     * Builds the Call without starting it; the handle is attached here so cancel works as soon as
     * the caller enqueues or executes it.
     */
    private static Call buildOkHttpCall(String url, JSONObject jsonBody, CancelHandle cancelHandle) {
        if (AppUtil.isDebugApk()) {
            String jsonBodyStr = jsonBody == null ? "" : jsonBody.toString();
            debugLog(url, jsonBodyStr, null, null, null);
        }
        byte[] zipBytes;
        // A null body is sent as zero bytes without compression, and a failed compression (null
        // result) is also replaced by an empty body.
        if (jsonBody == null) {
            zipBytes = "".getBytes();
        } else {
            byte[] bytes = jsonBody.toString().getBytes();
            zipBytes = compress(bytes);
        }
        RequestBody requestBody = RequestBody.create(postMediaType, zipBytes == null ? "".getBytes() : zipBytes);
        Request request = new Request.Builder()
                .url(URL_BASE + url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        if (cancelHandle != null) {
            cancelHandle.call = call;
        }
        return call;
    }

    /**
     * 多文件多参数 只支持普通表单上传
     */
    public static void postFiles(final String url, HttpRequestParams params, @NonNull final RequestCallback callback, @Nullable CancelHandle cancelHandle) {
        // A request with only text fields is rejected before any network work; the exception is
        // thrown on the caller's thread and does not reach the callback.
        if (params.getFiles().isEmpty() && params.getByteFiles().isEmpty()) {
            throw new IllegalStateException("params not contain files");
        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        Set<String> fileKeys = params.getFiles().keySet();
        // Parts follow the iteration order of each key set, null entries are skipped, and each
        // part keeps its field key and the given file name.
        for (String key : fileKeys) {
            HttpRequestParams.FileInfo info = params.getFiles().get(key);
            if (info == null) continue;
            RequestBody fileBody = RequestBody.create(postFileMediaType, info.file);
            builder.addFormDataPart(key, info.name, fileBody);
        }
        Set<String> byteKeys = params.getByteFiles().keySet();
        for (String key : byteKeys) {
            HttpRequestParams.BytesInfo info = params.getByteFiles().get(key);
            if (info == null) continue;
            RequestBody fileBody = RequestBody.create(postFileMediaType, info.bytes);
            builder.addFormDataPart(key, info.name, fileBody);
        }
        // Plain values become text parts, using each value's toString().
        Iterator<String> iterator = params.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            builder.addFormDataPart(key, params.opt(key).toString());
        }
        Request request = new Request.Builder()
                .url(URL_BASE + url)
                .post(builder.build())
                .build();
        Call call = client.newCall(request);
        if (cancelHandle != null) {
            cancelHandle.call = call;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callbackFailed(url, callback, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                // Same outcome rules as handleResponseAndDispatchResult in async mode, so each
                // response produces one onSuccess or one onFailed on the main thread.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body == null) {
                        callbackFailed(url, callback, new IllegalStateException("http response body is empty"));
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(body.string());
                    } catch (JSONException | IOException e) {
                        callbackFailed(url, callback, e);
                    }
                    if (jsonObject != null) {
                        callbackSuccess(url, callback, jsonObject);
                    }
                } else {
                    callbackFailed(url, callback, new IllegalStateException(response.code() + ""));
                }
            }
        });
    }

    /**
     * Uses url as the complete address without URL_BASE, sends no body, and passes the reply on as
     * text without JSON parsing.
     */
    public static void get(final String url, Map<String, String> paramMap, final GetRequestCallback callback, CancelHandle cancelHandle) {
        Request request = new Request.Builder()
                .url(url + makeGetParams(paramMap))
                .build();
        Call call = client.newCall(request);
        if (cancelHandle != null) {
            cancelHandle.call = call;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callbackFailedGet(callback, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    // A successful reply without a body counts as success with an empty string.
                    if (body != null) {
                        String text;
                        try {
                            text = body.string();
                        } catch (IOException e) {
                            callbackFailedGet(callback, e);
                            return;
                        }
                        callbackSuccessGet(callback, text);
                    }else {
                        callbackSuccessGet(callback, "");
                    }
                } else {
                    callbackFailedGet(callback, new IllegalStateException(response.code() + ""));
                }
            }
        });
    }

    @NonNull
    private static String makeGetParams(Map<String, String> paramMap) {
        // A null or empty map yields an empty string, so the URL stays unchanged.
        if (paramMap == null || paramMap.isEmpty()) return "";

        StringBuilder itemSb = new StringBuilder();
        itemSb.append("?");

        Iterator<String> iterator = paramMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = paramMap.get(key);
            // Entries with a null or empty key or value are dropped, so for the map {a=1, b=""}
            // the loop produces "?a=1&".
            if (key == null || value == null || key.length() <= 0 || value.length() <= 0) continue;
            itemSb.append(key);
            itemSb.append("=");
            itemSb.append(value);
            itemSb.append("&");
        }

        // Trims the trailing ampersand, so "?a=1&" becomes "?a=1"; if every entry was dropped, the
        // result is just "?".
        int lastIndex = itemSb.length() - 1;
        if (itemSb.charAt(lastIndex) == '&') {
            itemSb.deleteCharAt(lastIndex);
        }
        return itemSb.toString();
    }

    private static void callbackSuccess(String url, final RequestCallback callback, final JSONObject body) {
        callbackSuccess(url, callback, body, false);
    }

    private static void callbackFailed(String url, final RequestCallback callback, final Throwable e) {
        callbackFailed(url, callback, e, false);
    }

    private static void callbackSuccessSync(String url, final RequestCallback callback, final JSONObject body) {
        callbackSuccess(url, callback, body, true);
    }

    private static void callbackFailedSync(String url, final RequestCallback callback, final Throwable e) {
        callbackFailed(url, callback, e, true);
    }

    /**
     * Logs the body in debug builds, then calls back directly when isSync is true, or through
     * mainHandler otherwise.
     */
    private static void callbackSuccess(String url, final RequestCallback callback, final JSONObject body, boolean isSync) {
        if (AppUtil.isDebugApk()) {
            debugLog(url, null, body.toString(), null, null);
        }
        if (isSync) {
            callback.onSuccess(body);
        } else {
            mainHandler.post(() -> callback.onSuccess(body));
        }
    }

    private static void callbackFailed(String url, final RequestCallback callback, final Throwable e, boolean isSync) {
        if (AppUtil.isDebugApk()) {
            // Appending the empty string makes a null message print as the text null.
            debugLog(url, null, null, e.getMessage() + "", null);
        }
        if (isSync) {
            callback.onFailed(e);
        } else {
            mainHandler.post(() -> callback.onFailed(e));
        }
    }

    /**
     * GET callbacks have no synchronous variant and always go through mainHandler.
     */
    private static void callbackSuccessGet(final GetRequestCallback callback, final String response) {
        mainHandler.post(() -> callback.onSuccess(response));
    }

    private static void callbackFailedGet(final GetRequestCallback callback, final Throwable e) {
        mainHandler.post(() -> callback.onFailed(e));
    }

    /**
     * Copies input through the gzip stream in 1024-byte chunks and returns the result, or null on
     * IOException.
     */
    private static byte[] compress(byte[] input) {
        GZIPOutputStream gipStream = null;
        ByteArrayInputStream arrayInputStream = null;
        ByteArrayOutputStream arrayOutputStream = null;
        try {
            arrayOutputStream = new ByteArrayOutputStream();
            gipStream = new GZIPOutputStream(arrayOutputStream);
            arrayInputStream = new ByteArrayInputStream(input);
            byte[] buffer = new byte[1024];
            int readNumbers = -1;
            while ((readNumbers = arrayInputStream.read(buffer)) != -1) {
                gipStream.write(buffer, 0, readNumbers);
            }
            // finish writes the gzip trailer into the byte array; reading the array before this
            // step would give incomplete output.
            gipStream.finish();
            return arrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeStream(arrayOutputStream);
            closeStream(arrayInputStream);
            closeStream(gipStream);
        }
    }

    /**
     * Any exception, including the NullPointerException from a null argument, is swallowed, so
     * compress can pass streams that were never created.
     */
    private static void closeStream(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }

    /**
     * The first parameter only forms the log tag, and the callers pass the URL there. Of the other
     * four arguments, only the first non-null one in parameter order is logged; when all four are
     * null, an empty message is logged.
     */
    private static void debugLog(String requestId, String uploadData, String serverData, String requestFailedInfo, String requestFlag) {

        String responseInfo = null;
        if (uploadData != null) {
            responseInfo = "\u4e0a\u884c\u6570\u636e : " + uploadData;
        } else if (serverData != null) {
            responseInfo = "\u670d\u52a1\u5668\u8fd4\u56de : " + serverData;
        } else if (requestFailedInfo != null) {
            responseInfo = "\u8bf7\u6c42\u5931\u8d25 : " + requestFailedInfo;
        } else if (requestFlag != null) {
            responseInfo = "requestID : " + requestFlag;
        }
        responseInfo = responseInfo == null ? "" : responseInfo;

        Log.e("HttpRequester Log Info " + requestId, responseInfo);

    }
}
