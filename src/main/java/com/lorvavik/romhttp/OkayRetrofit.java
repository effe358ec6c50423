/*
 * Provides one process-wide HTTP client over OkHttp and Retrofit for GET, POST and PUT requests,
 * each with its own base URL, path and header map. getInstance lazily creates the single
 * OkayRetrofit, whose constructor fixes the timeouts, DNS, HTTP/1.1 only, retry on connection
 * failure and a body-level logging interceptor. Each request method normalizes the base URL with
 * formBaseUrl and builds a Retrofit from the shared builder under a lock. It then creates the
 * IHttp service and either enqueues the call or executes it on the calling thread, routing the
 * outcome to the callback. POST and PUT bodies can be gzip-compressed through compress.
 */
package com.lorvavik.romhttp;

import android.os.NetworkOnMainThreadException;

import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class OkayRetrofit {

    private OkHttpClient mClient;
    /**
     * The three timeouts are read once in the constructor, so changing them afterwards does not
     * affect mClient.
     */
    private int mConTimeout = 10;//连接超时时间 单位S
    private int mWriteTimeout = 30;//写数据超时时间 单位S
    private int mReadTimeout = 30;//读数据超时时间 单位S
    /**
     * When a caller asks for compression, true sends gzip bytes and false sends the raw JSON bytes
     * instead.
     */
    private boolean mIsGzip = true;
    /**
     * Shared and mutable, since each request sets its own baseUrl on it, so every use is wrapped
     * in synchronized (mBuilder).
     */
    private Retrofit.Builder mBuilder;
    private boolean mRetry = true;
    private Dns mDns;
    /**
     * volatile, so the double-checked test in getInstance cannot see a partly constructed
     * instance.
     */
    private static volatile OkayRetrofit instance;

    private OkayRetrofit() {
        mDns = Dns.SYSTEM;
        mBuilder = new Retrofit.Builder();
        List<Protocol> protocols = new ArrayList<>();
        // Restricting protocols to HTTP/1.1 keeps OkHttp from negotiating HTTP/2.
        protocols.add(Protocol.HTTP_1_1);
        // As a network interceptor it sees requests as sent on the wire, and Level.BODY passes
        // headers and full bodies to OkayHttpLogger.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new OkayHttpLogger());
        initLogger();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        mClient = new OkHttpClient.Builder()
                .connectTimeout(mConTimeout, TimeUnit.SECONDS)
                .writeTimeout(mWriteTimeout, TimeUnit.SECONDS)
                .readTimeout(mReadTimeout, TimeUnit.SECONDS)
                .dns(mDns)
                .addNetworkInterceptor(loggingInterceptor)
                .protocols(protocols)
                .retryOnConnectionFailure(true)
                .build();
    }

    private void initLogger() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // (Optional) Whether to show thread info or not. Default true
                .methodCount(0)         // (Optional) How many method line to show. Default 2
                .methodOffset(7)        // (Optional) Hides internal method calls up to offset. Default 5
                .tag("OkayHttp")   // (Optional) Global tag for every log. Default PRETTY_LOGGER
                .build();
        // This adapter's isLoggable always returns false, so nothing logged via Logger is printed
        // through it. Because of the singleton, initLogger runs once.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return false;
            }
        });
    }

    /**
     * The unsynchronized first check avoids locking once the instance exists, and the second check
     * inside the lock stops two threads from both constructing it.
     */
    static public OkayRetrofit getInstance() {
        if (null == instance) {
            synchronized (OkayRetrofit.class) {
                if (null == instance) {
                    instance = new OkayRetrofit();
                }
            }
        }
        return instance;
    }

    /**
     * These convenience overloads default isAsync to true. This post and the next differ only in
     * the compress flag, which the next fixes to false.
     */
    public Call post(final String baseUrl, final String module, OkayHttpHead header, final JSONObject json, final OkayCallback callback, boolean compress) {
        return post(baseUrl, module, header, json, callback, true, compress);
    }

    public Call post(final String baseUrl, final String module, OkayHttpHead header, JSONObject json, OkayCallback callback) {
        return post(baseUrl, module, header, json, callback, true, false);
    }

    public Call get(final String baseUrl, final String module, OkayHttpHead header, final OkayCallback callback) {
        return get(baseUrl, module, header, callback, true);
    }

    public Call get(final String baseUrl, final String module, OkayHttpHead header, final OkayResponseCallback callback) {
        return get(baseUrl, module, header, callback, true);
    }

    public Call put(final String baseUrl, final String module, OkayHttpHead header, final JSONObject json, final OkayResponseCallback callback, boolean compress) {
        return put(baseUrl, module, header, json, callback, true, compress);
    }

    /**
     * @param isAsync  是否异步执行
     * @param compress 是否对请求体进行压缩
     */
    public Call post(final String baseUrl, final String module, OkayHttpHead header, final JSONObject json, final OkayCallback callback, boolean isAsync, boolean compress) {
        // The returned Call is the one that was enqueued or executed. In synchronous mode it has
        // already completed when returned.
        String url = baseUrl;
        RequestBody body = null;
        OkLog.e("baseurl=" + baseUrl);
        OkLog.e("path=" + module);
        OkLog.e("json is :" + json.toString());
        // Headers are only logged here; they are sent later as the header map argument.
        if (null != header) {
            for (Map.Entry<String, String> entry : header.mHeadMap.entrySet()) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                OkLog.e("header -> key = " + key + ", value = " + value);
            }
        }
        OkLog.e((null != json) ? json.toString() : "json is null");
        url = formBaseUrl(baseUrl);
        Retrofit retrofit;
        // Setting baseUrl and building under one lock stops a concurrent request from swapping the
        // URL between the two calls. The built Retrofit belongs to this call only.
        synchronized (mBuilder) {
            retrofit = mBuilder.baseUrl(url).client(mClient).build();
        }
        IHttp http = retrofit.create(IHttp.class);
        OkLog.e("compress body :" + compress);
        if (compress) {
            byte[] payload = null;
            if (null != json) {
                // The JSON text is encoded with the platform default charset, then gzipped when
                // mIsGzip is true.
                payload = mIsGzip ? compress(json.toString().getBytes()) : json.toString().getBytes();
            } else {
                OkLog.e("args json is null");
            }
            body = RequestBody.create(MediaType.parse("charset=utf-8"), payload);
        } else {
            body = RequestBody.create(MediaType.parse("charset=utf-8"), json.toString());
        }
        OkLog.e("body is:" + body.toString());
        // A missing header is sent as an empty header map.
        Call<ResponseBody> call = http.post(module, null != header ? header.mHeadMap : new HashMap<String, String>(), body);
        // Asynchronous mode hands the call to enqueue, which reports through the callback later.
        // Without a callback the request is never started.
        if (isAsync) {
            if (null != callback) {
                call.enqueue(callback);
            } else {
                OkLog.e("CALLBACK IS NULL");
            }
        } else {
            try {
                // Synchronous mode blocks the calling thread, and a non-2xx response goes to
                // onFailure with a Throwable that has no message. An IOException, or the
                // NetworkOnMainThreadException Android throws when this runs on the main thread,
                // is reported as onFailed("IOException").
                Response<ResponseBody> response = call.execute();
                if (null != callback) {
                    if (response.isSuccessful()) {
                        callback.onResponse(call, response);
                    } else {
                        callback.onFailure(call, new Throwable());
                    }
                } else {
                    OkLog.e("CALLBACK IS NULL");
                }
            } catch (IOException | NetworkOnMainThreadException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailed("IOException");
                }
            }
        }
        return call;
    }

    /**
     * Same flow as the synchronous or asynchronous part of post, but with no body: only the path
     * and header map go to IHttp.get.
     */
    public Call get(final String baseUrl, final String module, OkayHttpHead header, final OkayCallback callback, boolean isAsync) {
        String url = baseUrl;
        OkLog.e("baseurl=" + baseUrl);
        OkLog.e("path=" + module);
        if (null != header) {
            for (Map.Entry<String, String> entry : header.mHeadMap.entrySet()) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                OkLog.e("header -> key = " + key + ", value = " + value);
            }
        }
        url = formBaseUrl(baseUrl);
        Retrofit retrofit;
        synchronized (mBuilder) {
            retrofit = mBuilder.baseUrl(url).client(mClient).build();
        }
        IHttp http = retrofit.create(IHttp.class);
        // A missing header is sent as an empty header map.
        Call<ResponseBody> call = http.get(module, null != header ? header.mHeadMap : new HashMap<String, String>());
        if (isAsync) {
            if (null != callback) {
                call.enqueue(callback);
            } else {
                OkLog.e("CALLBACK IS NULL");
            }
        } else {
            try {
                Response<ResponseBody> response = call.execute();
                if (null != callback) {
                    if (response.isSuccessful()) {
                        callback.onResponse(call, response);
                    } else {
                        callback.onFailure(call, new Throwable());
                    }
                } else {
                    OkLog.e("CALLBACK IS NULL");
                }
            } catch (IOException | NetworkOnMainThreadException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailed("IOException");
                }
            }
        }
        return call;
    }

    /**
     * Identical to the get above except for the callback type. OkayResponseCallback alone would
     * forward every status to onSuccessed, but in synchronous mode a non-2xx response goes to
     * onFailure here.
     */
    public Call get(final String baseUrl, final String module, OkayHttpHead header, final OkayResponseCallback callback, boolean isAsync) {
        String url = baseUrl;
        OkLog.e("baseurl=" + baseUrl);
        OkLog.e("path=" + module);
        if (null != header) {
            for (Map.Entry<String, String> entry : header.mHeadMap.entrySet()) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                OkLog.e("header -> key = " + key + ", value = " + value);
            }
        }
        url = formBaseUrl(baseUrl);
        Retrofit retrofit;
        synchronized (mBuilder) {
            retrofit = mBuilder.baseUrl(url).client(mClient).build();
        }
        IHttp http = retrofit.create(IHttp.class);
        Call<ResponseBody> call = http.get(module, null != header ? header.mHeadMap : new HashMap<String, String>());
        if (isAsync) {
            if (null != callback) {
                call.enqueue(callback);
            } else {
                OkLog.e("CALLBACK IS NULL");
            }
        } else {
            try {
                Response<ResponseBody> response = call.execute();
                if (null != callback) {
                    if (response.isSuccessful()) {
                        callback.onResponse(call, response);
                    } else {
                        callback.onFailure(call, new Throwable());
                    }
                } else {
                    OkLog.e("CALLBACK IS NULL");
                }
            } catch (IOException | NetworkOnMainThreadException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailed("IOException");
                }
            }
        }
        return call;
    }

    /**
     * Mirrors post step for step, including compression and sync or async handling, but sends
     * through IHttp.put with an OkayResponseCallback.
     */
    public Call put(final String baseUrl, final String module, OkayHttpHead header, final JSONObject json, final OkayResponseCallback callback, boolean isAsync, boolean compress) {
        String url = baseUrl;
        RequestBody body = null;
        OkLog.e("baseurl=" + baseUrl);
        OkLog.e("path=" + module);
        OkLog.e("json is :" + json.toString());
        if (null != header) {
            for (Map.Entry<String, String> entry : header.mHeadMap.entrySet()) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                OkLog.e("header -> key = " + key + ", value = " + value);
            }
        }
        OkLog.e((null != json) ? json.toString() : "json is null");
        url = formBaseUrl(baseUrl);
        Retrofit retrofit;
        synchronized (mBuilder) {
            retrofit = mBuilder.baseUrl(url).client(mClient).build();
        }
        IHttp http = retrofit.create(IHttp.class);
        OkLog.e("compress body :" + compress);
        if (compress) {
            byte[] payload = null;
            if (null != json) {
                payload = mIsGzip ? compress(json.toString().getBytes()) : json.toString().getBytes();
            } else {
                OkLog.e("args json is null");
            }
            body = RequestBody.create(MediaType.parse("charset=utf-8"), payload);
        } else {
            body = RequestBody.create(MediaType.parse("charset=utf-8"), json.toString());
        }
        OkLog.e("body is:" + body.toString());
        Call<ResponseBody> call = http.put(module, null != header ? header.mHeadMap : new HashMap<String, String>(), body);
        if (isAsync) {
            if (null != callback) {
                call.enqueue(callback);
            } else {
                OkLog.e("CALLBACK IS NULL");
            }
        } else {
            try {
                Response<ResponseBody> response = call.execute();
                if (null != callback) {
                    if (response.isSuccessful()) {
                        callback.onResponse(call, response);
                    } else {
                        callback.onFailure(call, new Throwable());
                    }
                } else {
                    OkLog.e("CALLBACK IS NULL");
                }
            } catch (IOException | NetworkOnMainThreadException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailed("IOException");
                }
            }
        }
        return call;
    }

    /**
     * Gzips data in memory by copying it in 4096-byte chunks into a GZIPOutputStream backed by a
     * byte array. It returns null if an IOException occurs.
     */
    private byte[] compress(byte[] data) {
        IOException e;
        byte[] result;
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gos = null;
        ByteArrayInputStream bais = null;

        try {
            baos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(baos);
            bais = new ByteArrayInputStream(data);
            final byte[] buf = new byte[4096];
            int len;
            while ((len = bais.read(buf)) != -1) {
                gos.write(buf, 0, len);
            }
            // finish writes the remaining deflate data and the gzip trailer; reading baos before
            // it would give a truncated stream.
            gos.finish();
            result = baos.toByteArray();
        } catch (IOException e1) {
            e = e1;
            result = null;
            e.printStackTrace();
        }finally {
            // Streams are closed whether or not compression succeeded, and closeStream skips any
            // stream that was never created.
            closeStream(baos);
            closeStream(bais);
            closeStream(gos);
        }
        return result;
    }

    private void closeStream(Closeable stream) {
        if(stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String formBaseUrl(String baseUrl) {
        String url = baseUrl;
        // A URL already ending in / is returned unchanged.
        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

}
