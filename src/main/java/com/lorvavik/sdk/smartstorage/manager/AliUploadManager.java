/*
 * Uploads local files or byte arrays to Alibaba Cloud OSS through one shared instance. It builds
 * an OSSClient from an STS token on a worker thread and starts each transfer on the main thread.
 * uploadFile is the entry point: it copies the request's callbacks, mode and batch size into
 * fields, then either reuses the existing client (cached token) or builds a new one and continues
 * when the msg_init_success message is handled. SDK progress and completion callbacks run off the
 * main thread and become Handler messages whose Bundle carries path, objectName, data and
 * callback. handleMessage fans each message out to the message's listener, the listener registered
 * for the upload's tag, and the request's OkUploadCallback. In batch mode, per-item results
 * collect until their count reaches totalSize; files of at least 4 MB use resumable upload,
 * keeping SharedPreferences entries when they fail.
 */
package com.lorvavik.sdk.smartstorage.manager;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.lorvavik.sdk.smartstorage.callback.InternalStateCallback;
import com.lorvavik.sdk.smartstorage.callback.OkUploadCallback;
import com.lorvavik.sdk.smartstorage.callback.UploadCallback;
import com.lorvavik.sdk.smartstorage.model.OSSCResult;
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest;
import com.lorvavik.sdk.smartstorage.model.TokenBean;
import com.lorvavik.sdk.smartstorage.provider.UploadProvider;
import com.lorvavik.sdk.smartstorage.task.OkExecutor;
import com.lorvavik.sdk.smartstorage.task.UploadThreadPool;
import com.lorvavik.sdk.smartstorage.utils.EventUtils;
import com.lorvavik.sdk.smartstorage.utils.LogUtils;
import com.lorvavik.sdk.smartstorage.utils.SPUtils;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-request fields are overwritten by each uploadFile call, so callbacks that read them later
 * see the most recent request. The maps keyed by objectName keep the data that must stay with one
 * particular upload.
 */
public class AliUploadManager {

    private final String TAG = AliUploadManager.class.getSimpleName();

    /**
     * Written both by uploadFile and by handleMessage as it resolves each message, so it holds
     * whichever upload was touched last.
     */
    private String objectName;
    private UploadCallback<OSSCResult> listener;
    private OkUploadCallback<OSSCResult> okUploadCallback;
    private OkayUploadRequest okayUploadRequest;
    /**
     * True for a batch upload. The request's own listener then skips per-item start, progress,
     * success and cancel calls and instead gets the combined lists from msg_all_success and
     * msg_all_failed.
     */
    private boolean mode;
    private TokenBean tokenBean;
    /**
     * Number of results that completes a batch; compared with the combined sizes of successResults
     * and failResults.
     */
    private int totalSize;

    private OkExecutor okExecutor;

    private OSS oss;
    private String OSS_ENDPOINT = "oss-cn-beijing.aliyuncs.com";
    /**
     * Callbacks added through register. handleMessage looks one up with tags.get(objectName), so a
     * tag registered here receives events for every upload whose request carried that tag.
     */
    private Map<Object, UploadCallback> listeners = new HashMap<>();
    private InternalStateCallback stateCallback;

    /**
     * Running SDK tasks, keyed by filePath for file uploads and by tag.toString() for byte
     * uploads. It is concurrent because completion callbacks remove entries from SDK threads while
     * the main thread reads or cancels them.
     */
    private Map<Object, OSSAsyncTask> tasks = new ConcurrentHashMap<>();

    /**
     * objectName to local file path, filled only by the file upload path. It supplies the path for
     * success, failure and batch results, and handleMessage searches it to recover objectName from
     * a path.
     */
    private Map<String, String> keys = new HashMap<>();

    /**
     * objectName to the request's tag, set in uploadFile; used to find the registered listener and
     * to stamp tags onto results and cancel messages.
     */
    private Map<String, Object> tags = new HashMap<>();

    private Map<String, String> domainNames = new HashMap<>();

    // The token and request of each upload whose client is still being built, by objectName.
    private Map<String, TokenBean> initTokens = new ConcurrentHashMap<>();
    private Map<String, OkayUploadRequest> initRequests = new ConcurrentHashMap<>();

    /**
     * Batch results, added from SDK threads inside the synchronized handleMultiple methods and
     * cleared on the main thread after the batch has been delivered.
     */
    private List<OSSCResult> successResults = Collections.synchronizedList(new ArrayList<OSSCResult>());
    private List<OSSCResult> failResults = Collections.synchronizedList(new ArrayList<OSSCResult>());

    /**
     * Last percent passed to the request's own listener, used to skip repeats. The resumable
     * failure path also saves it to SharedPreferences.
     */
    private int mCurrentPercent;

    private static AliUploadManager aLiUploadManager;

    /**
     * The executor from UploadThreadPool runs client construction off the caller's thread.
     */
    private AliUploadManager() {
        okExecutor = new UploadThreadPool().getExecutor();
    }

    /**
     * Creates the instance on first use, checking again inside the class lock so that two first
     * callers racing past the outer check do not each build one.
     */
    public static AliUploadManager getInstance() {
        if (aLiUploadManager == null) {
            synchronized (AliUploadManager.class) {
                if (aLiUploadManager == null) {
                    aLiUploadManager = new AliUploadManager();
                }
            }
        }
        return aLiUploadManager;
    }

    /**
     * A null callback is ignored; registering an existing tag replaces its earlier callback.
     */
    public void register(Object tag, UploadCallback uploadCallback) {
        LogUtils.d(TAG, "tag=" + tag);
        if (uploadCallback != null) {
            listeners.put(tag, uploadCallback);
        }
    }

    public void unRegister(Object tag) {
        listeners.remove(tag);
    }


    /**
     * 消息处理
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj carries the request listener set by the post methods; it is null for the
            // init message, so only the registered listeners react there.
            UploadCallback listener = null;
            OSSCResult ossUploadResult = new OSSCResult();
            try {
                listener = (UploadCallback) msg.obj;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            Bundle data = msg.getData();
            String path = data.getString("path");
            // Start and progress messages carry no objectName, so the upload is recovered by
            // matching the path against keys; if several entries share the path, the last one
            // iterated wins.
            objectName = data.getString("objectName");
            if (objectName == null) {
                for (Map.Entry<String, String> stringStringEntry : keys.entrySet()) {
                    if (stringStringEntry.getValue().equals(path)) {
                        objectName = stringStringEntry.getKey();
                    }
                }
            }

            // Registered listener for this upload, reached through its tag; null when no tag was
            // registered or the upload has no tag entry.
            final UploadCallback l = listeners.get(tags.get(objectName));
            byte[] blData = data.getByteArray("data");
            final UploadCallback dataListener = blData == null ? null : listeners.get(blData.toString());
            // Only success and failure messages put a callback in the bundle, so this is null for
            // the other message types.
            OkUploadCallback okUploadCallback = (OkUploadCallback) data.getSerializable("callback");

            switch (msg.what) {
                // The request listener hears the start only outside batch mode and only for a
                // non-empty path, so byte uploads (posted with "") do not reach it. Registered
                // listeners accept any non-null path.
                case msg_start:
                    if (listener != null && !mode && !TextUtils.isEmpty(path)) {
                        listener.onStart(path);
                    }
                    if (l != null && path != null) {
                        l.onStart(path);
                    }
                    if (dataListener != null && path != null) {
                        dataListener.onStart(path);
                    }
                    break;
                // Example: 512 of 2048 bytes arrives as 25. The request listener is called only
                // when this differs from mCurrentPercent, while registered listeners get every
                // progress message.
                case msg_progress:
                    int progress = data.getInt("percent");
                    ossUploadResult.setPath(path);
                    ossUploadResult.setState(UploadState.UPLOAD_PROCESS);
                    if (progress != mCurrentPercent) {
                        if (!mode && listener != null) {
                            listener.onProgress(ossUploadResult, progress);
                        }
                        mCurrentPercent = progress;
                        LogUtils.d(TAG, "阿里 mCurrentPercent=" + mCurrentPercent + ", path = " + path);
                    }
                    if (l != null) {
                        l.onProgress(ossUploadResult, progress);
                    }
                    if (dataListener != null) {
                        dataListener.onProgress(ossUploadResult, progress);
                    }
                    LogUtils.d(TAG, "l = " + l + ", " + dataListener);
                    break;
                case msg_success:
                    ossUploadResult.setUploadType(1);
                    objectName = data.getString("objectName");
                    String domainName = data.getString("domainName");
                    if (path != null) {
                        ossUploadResult.setPath(path);
                    }
                    ossUploadResult.setStatusCode(HttpURLConnection.HTTP_OK);
                    ossUploadResult.setFileUrl("http://" + domainName + "/" + objectName);
                    ossUploadResult.setDomain(domainName);
                    ossUploadResult.setFileName(objectName);
                    ossUploadResult.setState(UploadState.UPLOAD_SUCCESS);
                    ossUploadResult.setTag(tags.get(objectName));
                    List<OSSCResult> ossUploadResults = new ArrayList<>();
                    ossUploadResults.add(ossUploadResult);

                    if (okUploadCallback != null) {
                        okUploadCallback.onSuccess(ossUploadResults);
                    }

                    // stateCallback hears about success only when the request listener itself was
                    // notified, that is, outside batch mode.
                    if (listener != null && !mode) {
                        listener.onSuccess(ossUploadResults);
                        if (stateCallback != null) {
                            stateCallback.onSuccess(listener);
                        }
                    }

                    if (l != null) {
                        l.onSuccess(ossUploadResults);
                    }
                    if (dataListener != null) {
                        dataListener.onSuccess(ossUploadResults);
                    }
                    break;
                case msg_failure:
                    String ex = data.getString("ex");
                    int code = data.getInt("code");
                    ossUploadResult.setError(ex);
                    ossUploadResult.setStatusCode(code);
                    ossUploadResult.setPath(path);
                    ossUploadResult.setState(UploadState.UPLOAD_FAILURE);
                    String tag = data.getString("tag");
                    List<OSSCResult> ossCResultList = new ArrayList<>();
                    ossUploadResult.setTag(tag);
                    ossCResultList.add(ossUploadResult);

                    // 断点续传的文件失败时交给重试处理
                    String aLiResumeUploadByFile = SPUtils.getString(UploadProvider.context, "a_li_resume_upload_" + path, "");
                    if (!TextUtils.isEmpty(aLiResumeUploadByFile)) {
                        if (stateCallback != null) {
                            stateCallback.onRetry(okayUploadRequest, 4);
                        }
                    } else {
                        // HTTP 403 goes to onRetry with code 6 instead of the failure callbacks.
                        // Both this case and ordinary failures then call stateCallback.onFailed.
                        // The retry calls pass the okayUploadRequest field, meaning the most
                        // recently submitted request.
                        if (code == HttpURLConnection.HTTP_FORBIDDEN) {
                            if (stateCallback != null) {
                                stateCallback.onRetry(okayUploadRequest, 6);
                            }
                        } else {
                            if (okUploadCallback != null) {
                                okUploadCallback.onFailure(ossCResultList);
                            }

                            // Unlike success and cancel, the request listener gets per-item
                            // failures even in batch mode.
                            if (listener != null) {
                                listener.onFailure(ossCResultList);
                            }

                            if (l != null) {
                                l.onFailure(ossCResultList);
                            }
                            if (dataListener != null) {
                                dataListener.onFailure(ossCResultList);
                            }
                        }
                        if (stateCallback != null) {
                            stateCallback.onFailed(listener);
                        }
                    }
                    break;
                case msg_cancel:
                    // The cancel tag is read with a cast because postMainOnFailure stores it from
                    // the Object-valued tags map.
                    String cancel = (String) data.get("tag");
                    if (okUploadCallback != null) {
                        okUploadCallback.onCancel(cancel);
                    }

                    if (listener != null && !mode) {
                        listener.onCancel();
                    }

                    if (l != null) {
                        l.onCancel();
                    }
                    if (dataListener != null) {
                        dataListener.onCancel();
                    }
                    break;
                // The client is now built, so the upload starts on the main thread with the token
                // and listener kept for its objectName. Raw data takes precedence over a file path.
                case msg_init_success:
                    objectName = data.getString("objectName");
                    byte[] bytes = data.getByteArray("data");
                    String tag1 = data.getString("tag");
                    // Removing both entries consumes the pending init for this objectName, so a
                    // second init message for the same name would find nothing stored.
                    TokenBean initToken = initTokens.remove(objectName);
                    UploadCallback<OSSCResult> initListener = initRequests.remove(objectName).uploadCallback;
                    if (bytes != null) {
                        startUpload(tag1, bytes, objectName, initToken, initListener);
                    } else {
                        startUpload(path, objectName, initToken, initListener);
                    }
                    // These start notifications follow the same rules as msg_start, but are sent
                    // for the upload that has just been launched.
                    if (listener != null && !mode && !TextUtils.isEmpty(path)) {
                        listener.onStart(path);
                    }
                    if (l != null && path != null) {
                        l.onStart(path);
                    }
                    if (dataListener != null && path != null) {
                        dataListener.onStart(path);
                    }
                    break;
                case msg_all_success:
                    if (listener != null && mode) {
                        // The list is a copy taken when the message was posted, so clearing
                        // successResults after the callback leaves the listener's list intact.
                        List<OSSCResult> results = (List<OSSCResult>) data.getSerializable("result");
                        LogUtils.d(TAG, "批量上传成功 = " + (results != null ? results.size() : 0));
                        listener.onSuccess(results);
                        successResults.clear();
                    }
                    break;
                case msg_all_failed:
                    // Mirrors the success batch. Both batch messages are posted back to back, so
                    // the success list is handled before the failure list.
                    if (listener != null && mode) {
                        List<OSSCResult> results = (List<OSSCResult>) data.getSerializable("result");
                        LogUtils.e(TAG, "批量上传失败 = " + (results != null ? results.size() : 0));
                        listener.onFailure(results);
                        failResults.clear();
                    }
                    break;
            }
        }
    };

    /**
     * 初始化OSS
     */
    private void initOssClient(final OkayUploadRequest okayUploadRequest, final String objectName, final TokenBean tokenBean) {
        // Without a token no client is built and no callback fires.
        if (tokenBean == null) {
            return;
        }
        LogUtils.d(TAG, "initOssClient");
        // Token and request are stored before the worker runs, so the main thread can fetch them
        // by objectName when the init message arrives.
        initTokens.put(objectName, tokenBean);
        initRequests.put(objectName, okayUploadRequest);
        okExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (UploadProvider.context == null) {
                    LogUtils.d(TAG, "UploadProvider.context == null");
                    return;
                }
                // The new client replaces the shared oss field, which later uploads and the
                // cached-token shortcut in uploadFile reuse.
                OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(tokenBean.getAccessKeyId(), tokenBean.getAccessKeySecret(), tokenBean.getToken());
                oss = new OSSClient(UploadProvider.context, OSS_ENDPOINT, credentialProvider);
                postMainOnInit(okayUploadRequest, objectName);
            }
        });
    }

    /**
     * Package-private entry point. A non-zero code reports an immediate batch failure with that
     * code and message, and no upload starts. The existing client is reused only when one exists
     * and the token is marked as cached; otherwise a new client is built first.
     */
    void uploadFile(final OkayUploadRequest okayUploadRequest, final String objectName, final TokenBean tokenBean, int code, String msg) {
        this.tokenBean = tokenBean;
        this.objectName = objectName;
        this.listener = okayUploadRequest.uploadCallback;
        this.okUploadCallback = okayUploadRequest.okUploadCallback;
        this.mode = okayUploadRequest.mode;
        this.totalSize = okayUploadRequest.totalSize;
        this.stateCallback = okayUploadRequest.stateCallback;
        this.okayUploadRequest = okayUploadRequest;
        // Recorded before anything is posted, because every later message for this objectName
        // looks up its tag here.
        tags.put(objectName, okayUploadRequest.tag);
        if (code != 0) {
            handleMultipleFailure(null, null, "", listener, code, msg);
            return;
        }
        if (oss != null && tokenBean.isCache()) {
            // When none of data, inputStream or strData is set, the request is treated as a file
            // upload, and nothing starts if filePath is empty.
            if (okayUploadRequest.data == null && okayUploadRequest.inputStream == null && okayUploadRequest.strData == null) {
                if (!TextUtils.isEmpty(okayUploadRequest.filePath)) {
                    startUpload(okayUploadRequest.filePath, objectName, tokenBean, listener);
                }
            } else {
                startUpload(okayUploadRequest.tag, okayUploadRequest.data, objectName, tokenBean, listener);
            }
        } else {
            initOssClient(okayUploadRequest, objectName, tokenBean);
        }


    }

    /**
     * Message ids for handleMessage's switch; they only need to differ from one another.
     */
    private static final int msg_start = 2108;
    private static final int msg_init_success = 2105;
    private static final int msg_progress = 2102;
    private static final int msg_success = 2103;
    private static final int msg_failure = 2104;
    private static final int msg_cancel = 2107;
    private static final int msg_all_success = 2109;
    private static final int msg_all_failed = 2110;

    /**
     * 第一步 初始化 OSS Client
     */
    private void postMainOnInit(OkayUploadRequest okayUploadRequest, String objectName) {
        Message message = Message.obtain();
        message.what = msg_init_success;
        Bundle bundle = new Bundle();
        if (okayUploadRequest.data != null) {
            bundle.putString("tag", okayUploadRequest.tag.toString());
            bundle.putByteArray("data", okayUploadRequest.data);
        }
        if (!TextUtils.isEmpty(okayUploadRequest.filePath)) {
            bundle.putString("path", okayUploadRequest.filePath);
        }
        bundle.putString("objectName", objectName);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * 第二步 根据文件路径上传文件
     */
    private void startUpload(final String filePath, final String objectName, final TokenBean tokenBean, final UploadCallback<OSSCResult> listener) {
        LogUtils.d(TAG, "文件上传");
        postMainOnStart(null, filePath, listener);
        keys.put(objectName, filePath);
        domainNames.put(objectName, tokenBean.getDomainName());

        File file = new File(filePath);
        if (file.exists()) {
            // Whole megabytes by integer division. For example, 4,194,304 bytes gives 4 and takes
            // the resumable path, while 4,194,303 gives 3 and uses a single put. A missing file
            // skips this check and goes to the plain put.
            int size = (int) (file.length() / 1024 / 1024);
            if (size >= 4) {
                // 文件不小于4M 采取断点续传
                startUploadByResume(filePath, objectName, tokenBean, listener);
                return;
            }
        }

        // 创建上传请求
        PutObjectRequest put = new PutObjectRequest(tokenBean.getBucket(), objectName, filePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                postMainOnProgress(currentSize, totalSize, listener, filePath, null);
            }
        });

        // Batch bookkeeping runs before the per-item message is posted. On the last item, the two
        // batch messages are queued ahead of that item's success message, and the domain is read
        // before postMainOnSuccess removes it.
        OSSAsyncTask ossAsyncTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.d(TAG, "Upload Success");
                tasks.remove(filePath);
                if (mode) {
                    handleMultipleSuccess(objectName, listener);

                }
                postMainOnSuccess(listener, objectName, null);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.e(TAG, "Upload failure");
                tasks.remove(filePath);
                if (mode) {
                    handleMultipleFailure(clientException, serviceException, objectName, listener, 0, "");
                }
                // Path for the failure message comes from keys, set when this upload started.
                String s = keys.get(objectName);
                postMainOnFailure(clientException, serviceException, listener, objectName, s, null);
            }
        });
        tasks.put(filePath, ossAsyncTask);
    }

    /**
     * Synchronized so that adding a result and checking the batch total happen as one step across
     * concurrent SDK callbacks. Status codes: client error 501, service error 502, and an explicit
     * message overrides both with the given code. If both exceptions are present, the service
     * values win because they are written later. The batch fires only on the exact count; with
     * totalSize 3 it fires on the third result.
     */
    private synchronized void handleMultipleFailure(ClientException clientException, ServiceException serviceException, String objectName, final UploadCallback<OSSCResult> listener, int code, String failed) {
        OSSCResult ossUploadResult = new OSSCResult();
        ossUploadResult.setUploadType(1);
        String s2 = keys.get(objectName);
        ossUploadResult.setPath(s2);
        if (clientException != null) {
            ossUploadResult.setError(clientException.getMessage());
            ossUploadResult.setStatusCode(501);
        }
        if (serviceException != null) {
            ossUploadResult.setError(serviceException.getMessage());
            ossUploadResult.setStatusCode(502);
        }
        if (!TextUtils.isEmpty(failed)) {
            ossUploadResult.setError(failed);
            ossUploadResult.setStatusCode(code);
        }
        failResults.add(ossUploadResult);
        if ((successResults.size() + failResults.size()) == totalSize) {
            postMainOnAllComplete(successResults, listener, msg_all_success);
            postMainOnAllComplete(failResults, listener, msg_all_failed);
        }
    }

    /**
     * Same counting rule as handleMultipleFailure. The result is built from keys and domainNames,
     * so a byte upload (no keys entry) gets a null path.
     */
    private synchronized void handleMultipleSuccess(String objectName, final UploadCallback<OSSCResult> listener) {
        OSSCResult ossUploadResult = new OSSCResult();
        ossUploadResult.setUploadType(1);
        String s2 = keys.get(objectName);
        ossUploadResult.setPath(s2);
        String domainName = domainNames.get(objectName);
        ossUploadResult.setFileUrl("http://" + domainName + "/" + objectName);
        ossUploadResult.setDomain(domainName);
        ossUploadResult.setFileName(objectName);
        ossUploadResult.setStatusCode(HttpURLConnection.HTTP_OK);
        successResults.add(ossUploadResult);
        if ((successResults.size() + failResults.size()) == totalSize) {
            postMainOnAllComplete(successResults, listener, msg_all_success);
            postMainOnAllComplete(failResults, listener, msg_all_failed);
        }
    }


    /**
     * data is null for file uploads, and filePath is "" for byte uploads.
     */
    private void postMainOnStart(byte[] data, String filePath, UploadCallback<OSSCResult> listener) {
        Message message = Message.obtain();
        message.what = msg_start;
        message.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("path", filePath);
        bundle.putByteArray("data", data);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * The lists are copied into new ArrayLists, so clearing the live lists later does not change
     * what the listener receives; the listener rides in msg.obj.
     */
    private void postMainOnAllComplete(List<OSSCResult> results, UploadCallback<OSSCResult> listeners, int type) {
        Message message = Message.obtain();
        message.what = type;
        message.obj = listeners;
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", (Serializable) new ArrayList<>(results));
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * A cancelled ClientException becomes msg_cancel and returns before the failure event is
     * saved. Otherwise the code is 501 for a client error, or the service status code when a
     * service exception is present, which overwrites code and message. With no exception at all,
     * handleMessage reads code 0. The failure event is saved with status 0 and the objectName
     * prefix before the first "_", so "u1_a.jpg" gives "u1".
     */
    private void postMainOnFailure(ClientException clientException, ServiceException serviceException, UploadCallback<OSSCResult> listener, String objectName, String path, byte[] data) {
        LogUtils.e(TAG, "postMainOnFailure");
        Message message = Message.obtain();
        message.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putByteArray("data", data);
        bundle.putSerializable("callback", okUploadCallback);
        if (clientException != null) {
            LogUtils.e(TAG, "postMainOnFailure clientException msg = " + clientException.getMessage());
            clientException.printStackTrace();
            if (clientException.isCanceledException()) {
                LogUtils.e(TAG, "clientException.isCanceledException()");
                bundle.putString("tag", (String) tags.get(objectName));
                message.what = msg_cancel;
                message.setData(bundle);
                handler.sendMessage(message);
                return;
            }
            bundle.putString("ex", clientException.getMessage());
            bundle.putInt("code", 501);
        }
        if (serviceException != null) {
            LogUtils.e(TAG, "postMainOnFailure serviceException"
                    + serviceException.getMessage() + ",statusCode = " + serviceException.getStatusCode());
            bundle.putInt("code", serviceException.getStatusCode());
            bundle.putString("ex", serviceException.getMessage());
        }
        // Requires a tag for this objectName, since toString() is called on it.
        bundle.putString("tag", tags.get(objectName).toString());
        message.what = msg_failure;
        message.setData(bundle);
        handler.sendMessage(message);
        EventUtils.saveToDb(path, 0, System.currentTimeMillis(), objectName.split("_")[0]);
    }

    /**
     * Reads and then removes the domain for this objectName, so any batch result needing it must
     * be built before this call. The saved event uses status 1 and the same prefix rule as
     * failures.
     */
    private void postMainOnSuccess(UploadCallback<OSSCResult> listener, String objectName, byte[] data) {
        Message message = Message.obtain();
        message.what = msg_success;
        message.obj = listener;
        Bundle bundle = new Bundle();
        String path = keys.get(objectName);
        bundle.putString("path", path);
        bundle.putString("objectName", objectName);
        bundle.putByteArray("data", data);
        String domainName = domainNames.get(objectName);
        domainNames.remove(objectName);
        bundle.putString("domainName", domainName);
        bundle.putSerializable("callback", okUploadCallback);
        message.setData(bundle);
        handler.sendMessage(message);
        EventUtils.saveToDb(path, 1, System.currentTimeMillis(), objectName.split("_")[0]);
    }

    private void postMainOnProgress(long createSize, long totalSize, final UploadCallback<OSSCResult> listener, String filePath, byte[] data) {
        // Multiplies in long before dividing. For example, 300,000 of 1,200,000 gives 30,000,000 /
        // 1,200,000 = 25, which avoids the truncation to 0 that dividing first would cause. The
        // totalSize parameter shadows the field of the same name.
        int currentPercent = (int) (100 * createSize / totalSize);
        Message message = Message.obtain();
        message.what = msg_progress;
        message.obj = listener;
        Bundle bundle = new Bundle();
        bundle.putString("path", filePath);
        bundle.putByteArray("data", data);
        bundle.putInt("percent", currentPercent);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Byte-array upload. It posts a start message with an empty path and adds no keys entry, so
     * its success and batch results carry a null path. Its task is stored under tag.toString(),
     * which must not be null.
     */
    private void startUpload(final Object tag, final byte[] data, final String objectName, final TokenBean tokenBean, final UploadCallback<OSSCResult> listener) {
        LogUtils.d(TAG, "流式上传");
        postMainOnStart(data, "", listener);
        domainNames.put(objectName, tokenBean.getDomainName());

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(tokenBean.getBucket(), objectName, data);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                postMainOnProgress(currentSize, totalSize, listener, null, data);
            }
        });
        OSSAsyncTask ossAsyncTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.d(TAG, "Upload Success");
                tasks.remove(tag.toString());
                if (mode) {
                    handleMultipleSuccess(objectName, listener);
                }
                postMainOnSuccess(listener, objectName, data);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.e(TAG, "Upload failure");
                tasks.remove(tag.toString());
                if (mode) {
                    handleMultipleFailure(clientException, serviceException, objectName, listener, 0, "");
                }
                postMainOnFailure(clientException, serviceException, listener, objectName, null, data);
            }
        });
        tasks.put(tag.toString(), ossAsyncTask);
    }


    /**
     * Removes the task before cancelling it. The SDK then reports a cancelled ClientException
     * through onFailure, which becomes msg_cancel. A null or unknown tag does nothing.
     */
    void cancelUpload(Object tag) {
        if (tag == null) return;
        OSSAsyncTask ossAsyncTask = tasks.remove(tag.toString());
        if (ossAsyncTask == null) {
            return;
        }
        ossAsyncTask.cancel();
    }

    /**
     * Cancels every stored task without removing it; each entry is removed when that task's
     * completion callback runs.
     */
    void cancelAll() {
        LogUtils.d(TAG, "tasks = " + tasks.size());
        Set<Map.Entry<Object, OSSAsyncTask>> entries = tasks.entrySet();
        for (Map.Entry<Object, OSSAsyncTask> entry : entries) {
            final OSSAsyncTask ossAsyncTask = entry.getValue();
            if (ossAsyncTask != null) {
                ossAsyncTask.cancel();
            }
            if (ossAsyncTask == null) {
                UploadCallback l = listeners.get(entry.getKey());
                if (l != null) {
                    l.onCancel();
                }
            }
        }
    }


    private void startUploadByResume(String filePath, String objectName, TokenBean tokenBean1, UploadCallback<OSSCResult> listener) {
        LogUtils.d(TAG, "开始断点续传");
        // Resume records are kept under external storage, and the SDK uses them to continue a
        // partly uploaded file on the next attempt with the same path and objectName.
        String recordDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/a_li_oss_record/";
        // 创建断点上传请求，参数中给出断点记录文件的保存位置，需是一个文件夹的绝对路径
        File file = new File(recordDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        ResumableUploadRequest request = new ResumableUploadRequest(tokenBean1.getBucket(), objectName, filePath, recordDir);
        // 设置上传过程回调
        request.setDeleteUploadOnCancelling(Boolean.FALSE);
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                postMainOnProgress(currentSize, totalSize, listener, filePath, null);
            }
        });

        OSSAsyncTask ossAsyncTask = oss.asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                LogUtils.d(TAG, "A_li Upload Success");
                tasks.remove(filePath);
                if (mode) {
                    handleMultipleSuccess(objectName, listener);
                }
                // Success clears the three preference entries for this file, so a later failure of
                // the same path is not routed to retry.
                SPUtils.remove(UploadProvider.context, "a_li_resume_upload_" + filePath);
                SPUtils.remove(UploadProvider.context, "a_li_" + keys.get(objectName));
                SPUtils.remove(UploadProvider.context, "a_li_percent_" + keys.get(objectName));
                postMainOnSuccess(listener, objectName, null);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtils.e(TAG, "Upload failure");
                tasks.remove(filePath);
                if (mode) {
                    handleMultipleFailure(clientException, serviceException, objectName, listener, 0, "");
                }
                // Example: objectName "u1_abc.mp4" saves "abc", the text between the first "_" and
                // the first ".". The last reported percent is saved alongside it, both keyed by
                // the stored file path.
                int underscoreIndex = objectName.indexOf("_");
                int dotIndex = objectName.indexOf(".");
                String substring = objectName.substring(underscoreIndex + 1, dotIndex);
                SPUtils.putString(UploadProvider.context, "a_li_" + keys.get(objectName), substring);
                SPUtils.putInt(UploadProvider.context, "a_li_percent_" + keys.get(objectName), mCurrentPercent);
                postMainOnFailure(clientException, serviceException, listener, objectName, filePath, null);
            }
        });
        tasks.put(filePath, ossAsyncTask);
    }

}
