/*
 * A shared uploader that sends one file per request as a multipart POST and reports the outcome to
 * the request's callbacks on the main thread. uploadFile builds the body and headers, posts the
 * start callback, then enqueues the call. OkHttp completes the call on its own thread, where the
 * reply is turned into a success, failure or cancel post. Calls with a tag are kept in calls so
 * cancelUpload can stop them, and each one is removed as soon as it finishes.
 */
package com.lorvavik.sdk.smartstorage.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvavik.sdk.smartstorage.Constant;
import com.lorvavik.sdk.smartstorage.callback.OkUploadCallback;
import com.lorvavik.sdk.smartstorage.callback.UploadCallback;
import com.lorvavik.sdk.smartstorage.model.OSSCResult;
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest;
import com.lorvavik.sdk.smartstorage.utils.LogUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 上传到自有存储(OKAY_IDC): 以 multipart 把文件 POST 到 baseUrl + file/fileSave, 结果交给请求的回调(主线程)
 */
public class IdcUploadManager {

    private static final String TAG = "IdcUploadManager";
    private static final int UPLOAD_TYPE = 2;
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile IdcUploadManager instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Keyed by request tag, and concurrent because entries are removed both on OkHttp's threads
     * and on the caller's. Uploads without a tag cannot be cancelled.
     */
    private final Map<Object, Call> calls = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static IdcUploadManager getInstance() {
        if (instance == null) {
            synchronized (IdcUploadManager.class) {
                if (instance == null) {
                    instance = new IdcUploadManager();
                }
            }
        }
        return instance;
    }

    public void uploadFile(final OkayUploadRequest request, final String key) {
        RequestBody fileBody;
        // A file path wins over in-memory data; with neither, code 1001 is reported without any
        // start callback.
        if (!TextUtils.isEmpty(request.filePath)) {
            fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), new File(request.filePath));
        } else if (request.data != null) {
            fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), request.data);
        } else {
            postFailure(request, key, 1001, "no file to upload");
            return;
        }
        // A base URL without a trailing slash gets one, so the save path is appended as a child.
        String baseUrl = request.baseUrl.endsWith("/") ? request.baseUrl : request.baseUrl + "/";
        // The key is sent both as a form field and as the file name of the file part.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("key", key)
                .addFormDataPart("file", key, fileBody)
                .build();
        Request.Builder builder = new Request.Builder().url(baseUrl + Constant.OKAY_IDC_SAVE_FILE_PATH).post(body);
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                // Null keys or values are skipped, since OkHttp's addHeader rejects them.
                if (header.getKey() != null && header.getValue() != null) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        // This is posted before enqueueing, so on the main thread onStart always runs before the
        // outcome callback, which goes through the same handler.
        postStart(request);
        Call call = client.newCall(builder.build());
        if (request.tag != null) {
            // Reusing a tag replaces the earlier call in the map.
            calls.put(request.tag, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The call is forgotten first, so a later cancelUpload with this tag does nothing.
                forget(request);
                // A call stopped by cancelUpload arrives here; it is reported as a cancel, not a
                // failure, and stateCallback is not told.
                if (call.isCanceled()) {
                    postCancel(request);
                } else {
                    postFailure(request, key, 1002, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                forget(request);
                ResponseBody responseBody = response.body();
                String text;
                try {
                    // Reading the body can fail partway; that path reuses onFailure, so it reports
                    // code 1002 or a cancel.
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // A non-2xx reply reports its HTTP code, with the body text as the error.
                if (!response.isSuccessful()) {
                    postFailure(request, key, response.code(), text);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(text);
                    JSONObject meta = json.optJSONObject("meta");
                    // A reply with no meta object counts as ecode 0 and is treated as success; any
                    // other ecode is reported with emsg.
                    int ecode = meta == null ? 0 : meta.optInt("ecode");
                    if (ecode != 0) {
                        postFailure(request, key, ecode, meta.optString("emsg"));
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    // data.url is preferred, then data.fileUrl; with neither, or with no data
                    // object, the URL is empty. {"meta":{"ecode":0},"data":{"fileUrl":"x"}}
                    // succeeds with x.
                    String url = data == null ? "" : data.optString("url", data.optString("fileUrl"));
                    postSuccess(request, key, url);
                } catch (Exception e) {
                    postFailure(request, key, 1004, e.getMessage());
                }
            }
        });
    }

    public void cancelUpload(Object tag) {
        // A null or unknown tag does nothing; otherwise the entry is removed, and OkHttp then
        // reports the call through onFailure as cancelled.
        Call call = tag == null ? null : calls.remove(tag);
        if (call != null) {
            call.cancel();
        }
    }

    private void forget(OkayUploadRequest request) {
        if (request.tag != null) {
            calls.remove(request.tag);
        }
    }

    /**
     * Holds the fields shared by success and failure; path is null or empty for in-memory uploads.
     */
    private OSSCResult result(OkayUploadRequest request, String key) {
        OSSCResult result = new OSSCResult();
        result.setUploadType(UPLOAD_TYPE);
        result.setPath(request.filePath);
        result.setFileName(key);
        result.setTag(request.tag);
        return result;
    }

    private void postStart(final OkayUploadRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (request.uploadCallback != null) {
                    request.uploadCallback.onStart(request.filePath);
                }
                if (request.okUploadCallback != null) {
                    request.okUploadCallback.onStart(request.filePath);
                }
            }
        });
    }

    private void postSuccess(final OkayUploadRequest request, String key, String url) {
        OSSCResult result = result(request, key);
        result.setState(UploadState.UPLOAD_SUCCESS);
        // 200 is recorded for every success, whatever 2xx code the server sent.
        result.setStatusCode(200);
        result.setFileUrl(url);
        final List<OSSCResult> list = new ArrayList<>();
        list.add(result);
        handler.post(new Runnable() {
            @Override
            public void run() {
                UploadCallback<OSSCResult> callback = request.uploadCallback;
                if (callback != null) {
                    callback.onSuccess(list);
                }
                OkUploadCallback<OSSCResult> okCallback = request.okUploadCallback;
                if (okCallback != null) {
                    okCallback.onSuccess(list);
                }
                if (request.stateCallback != null) {
                    request.stateCallback.onSuccess(request.tag);
                }
            }
        });
    }

    private void postFailure(final OkayUploadRequest request, String key, int code, String error) {
        // Logged on the calling thread before posting; code is an HTTP status, a server ecode, or
        // 1001, 1002 or 1004.
        LogUtils.e(TAG, "upload failed: " + code + " " + error);
        OSSCResult result = result(request, key);
        result.setState(UploadState.UPLOAD_FAILURE);
        result.setStatusCode(code);
        result.setError(error);
        final List<OSSCResult> list = new ArrayList<>();
        list.add(result);
        // Results go out as one-element lists; both upload callbacks and stateCallback are told.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (request.uploadCallback != null) {
                    request.uploadCallback.onFailure(list);
                }
                if (request.okUploadCallback != null) {
                    request.okUploadCallback.onFailure(list);
                }
                if (request.stateCallback != null) {
                    request.stateCallback.onFailed(request.tag);
                }
            }
        });
    }

    /**
     * Cancel callbacks get no result list, and stateCallback is not told.
     */
    private void postCancel(final OkayUploadRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (request.uploadCallback != null) {
                    request.uploadCallback.onCancel();
                }
                if (request.okUploadCallback != null) {
                    request.okUploadCallback.onCancel(request.tag);
                }
            }
        });
    }
}
