/*
 * Builds one OkHttpClient from the timeout and DNS fields. For each request it sets the base URL
 * on a shared Retrofit.Builder, creates an HttpInterface proxy and issues a JSON POST, a GET or a
 * multipart upload. build() must run before any request or cancelAllReq(), since client is set
 * only there or by setClient. The timeout and DNS setters take effect only at the next build().
 * Each request is either queued on OkHttp's dispatcher or run on the calling thread, and its
 * success, non-2xx reply or I/O failure goes to the caller's callback.
 */
package com.lorvavik.okayapp_lib_http.http.impl;

import android.os.NetworkOnMainThreadException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 提供Retrofit请求方法，同时该类可以构造其他请求
 */
public class RetrofitEngine {

    /**
     * Null until build() or setClient(). Every request method and cancelAllReq dereference it.
     */
    private OkHttpClient client;
    /**
     * One builder is reused by every request. Each call overwrites its base URL and client before
     * build(), so it keeps the last values set.
     */
    private Retrofit.Builder builer;

    /**
     * Timeouts are in seconds and are read only by build(), so changing them later needs another
     * build().
     */
    private int conTimeOut = 10;
    private int writeTimeOut = 30;
    private int readTimeout = 30;
    /**
     * When true, postJson gzips the JSON bytes, and the media type stays application/json.
     */
    private boolean toGzip = true;
    private boolean retry = true;

    private Dns mDns = Dns.SYSTEM;

    public RetrofitEngine() {
        builer = new Retrofit.Builder();
    }

    /**
     * Returns this so it can end a chain, e.g. new RetrofitEngine().setReadTimeout(60).build().
     * Each call makes a fresh client, and calls queued on the old one are no longer reached by
     * cancelAllReq.
     */
    public RetrofitEngine build() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(conTimeOut, TimeUnit.SECONDS)
                .writeTimeout(writeTimeOut, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .dns(mDns)
                .retryOnConnectionFailure(true);
        client = clientBuilder.build();
        return this;
    }


    /**
     * Posts queryStr, which must be non-null, as a JSON body to baseUrl plus url. It returns the
     * Call whether it was queued, run or left unsent.
     */
    public Call postJson(String baseUrl, String url,
                         Map<String, String> headers,
                         String queryStr,
                         HttpListener httpListener,
                         boolean isAsyncHttpReq) {
        baseUrl = formBaseUrl(baseUrl);
        Retrofit retrofit = builer.baseUrl(baseUrl).client(client).build();
        Call<ResponseBody> call = retrofit.create(HttpInterface.class).post(
                url,
                headers
                ,
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        toGzip ?
                                compress(queryStr.toString().getBytes())
                                :
                                queryStr.toString().getBytes())
        );
        // In async mode the call is queued only when a listener exists. With a null listener the
        // returned Call is never sent.
        if (isAsyncHttpReq) {
            if (httpListener != null) {
                call.enqueue(httpListener);
            }
        } else {
            // In sync mode this blocks the calling thread. On Android's main thread execute()
            // throws NetworkOnMainThreadException, which goes to onFailure just like an
            // IOException.
            try {
                Response<ResponseBody> response = call.execute();
                if (httpListener != null) {
                    if (response.isSuccessful()) {
                        httpListener.onResponse(call, response);
                    } else {
                        // A non-2xx reply is reported as a failure with a bare Throwable, so the
                        // response and its status code never reach the listener.
                        httpListener.onFailure(call, new Throwable());
                    }
                }
            } catch (IOException | NetworkOnMainThreadException e) {
                e.printStackTrace();
                if (httpListener != null) {
                    httpListener.onFailure(call, e);
                }
            }
        }
        return call;
    }

    public Call get(String baseUrl, String url,
                    Map<String, String> headers,
                    Map<String, String> params,
                    Callback<ResponseBody> callback, boolean isAsyncHttpReq) {
        baseUrl = formBaseUrl(baseUrl);
        Retrofit retrofit = builer.baseUrl(baseUrl).client(client).build();
        Call<ResponseBody> call = retrofit.create(HttpInterface.class).get(
                url,
                headers,
                params
        );
        // Dispatch and failure handling match postJson: queue only with a callback, otherwise
        // execute and route the result.
        if (isAsyncHttpReq) {
            if (callback != null) {
                call.enqueue(callback);
            }
        } else {
            try {
                Response<ResponseBody> response = call.execute();
                if (callback != null) {
                    if (response.isSuccessful()) {
                        callback.onResponse(call, response);
                    } else {
                        callback.onFailure(call, new Throwable());
                    }
                }
            } catch (IOException | NetworkOnMainThreadException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }
        }
        return call;
    }

    public Call uploadFile(String url, String uploadUrl,
                           Map<String, String> headers,
                           List<MultipartBody.Part> partList,
                           Callback<ResponseBody> callback, boolean isAsyncHttpReq) {
        // Here url is the base and uploadUrl the relative path, unlike the parameter order of get
        // and postJson.
        url = formBaseUrl(url);
        Retrofit retrofit = builer.baseUrl(url).client(client).build();
        Call<ResponseBody> call = retrofit.create(HttpInterface.class).upLoadFile(
                uploadUrl,
                headers,
                partList);
        // Same async and sync handling as postJson.
        if (isAsyncHttpReq) {
            if (callback != null) {
                call.enqueue(callback);
            }
        } else {
            try {
                Response<ResponseBody> response = call.execute();
                if (callback != null) {
                    if (response.isSuccessful()) {
                        callback.onResponse(call, response);
                    } else {
                        callback.onFailure(call, new Throwable());
                    }
                }
            } catch (IOException | NetworkOnMainThreadException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure(call, e);
                }
            }
        }
        return call;
    }

    public void cancelAllReq() {
        // Cancels queued and running calls on the current client's dispatcher, and their callbacks
        // receive onFailure. Before build() this throws NullPointerException.
        client.dispatcher().cancelAll();
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public Retrofit.Builder getBuiler() {
        return builer;
    }

    public void setBuiler(Retrofit.Builder builer) {
        this.builer = builer;
    }

    public int getConTimeOut() {
        return conTimeOut;
    }

    /**
     * Unlike setReadTimeout, this returns nothing, so it cannot sit inside a chain.
     */
    public void setConTimeOut(int conTimeOut) {
        this.conTimeOut = conTimeOut;
    }

    public int getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(int writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public Dns getDns() {
        return mDns;
    }

    /**
     * Returns this for chaining. The resolver is used only from the next build().
     */
    public RetrofitEngine dns(Dns dns) {
        mDns = dns;
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public RetrofitEngine setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public boolean isToGzip() {
        return toGzip;
    }

    public RetrofitEngine setToGzip(boolean toGzip) {
        this.toGzip = toGzip;
        return this;
    }

    public boolean isRetry() {
        return retry;
    }

    public RetrofitEngine setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    /**
     * Reads data in 4 KB chunks into a GZIPOutputStream that writes to memory. It returns the gzip
     * bytes, or null on IOException.
     */
    public static byte[] compress(byte[] data) {
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream bos = null;
        ByteArrayInputStream bis = null;
        byte[] buf = null;
        try {
            bos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(bos);
            bis = new ByteArrayInputStream(data);
            buf = new byte[1024 * 4];
            int len = 0;
            while ((len = bis.read(buf)) != -1) {
                gzip.write(buf, 0, len);
            }
            // finish() writes the remaining deflated data and the gzip trailer. Without it,
            // toByteArray() would return an incomplete stream.
            gzip.finish();
            buf = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing runs in finally so the streams are released on both paths. closeStream
            // swallows errors, so one failed close does not skip the rest.
            closeStream(bos);
            closeStream(bis);
            closeStream(gzip);
        }
        return buf;
    }

    private static void closeStream(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String formBaseUrl(String baseUrl) {
        return !baseUrl.endsWith("/") ? baseUrl + "/" : baseUrl;
    }
}
