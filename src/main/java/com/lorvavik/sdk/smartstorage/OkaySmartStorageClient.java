/*
 * Picks one of three upload channels (QI_NIU, A_LI or OKAY_IDC) for each upload request, tags the
 * request in that channel's list and hands it to OkUploadManager. The channel comes from the
 * request's own type, from saved resume progress for its file path, or from the native selector in
 * OSSCNative. The three tag lists are shared state: cancel, register and unRegister consult them
 * to reach the right channel manager, and the internal state callback attached in uploadFile
 * removes tags when an upload ends. On a retry, the tag moves from the failed channel's list to
 * the newly chosen one, and the request is run again.
 */
package com.lorvavik.sdk.smartstorage;

import android.text.TextUtils;

import com.lorvavik.sdk.smartstorage.callback.InternalStateCallback;
import com.lorvavik.sdk.smartstorage.callback.LogDelegate;
import com.lorvavik.sdk.smartstorage.callback.UploadCallback;
import com.lorvavik.sdk.smartstorage.manager.AliUploadManager;
import com.lorvavik.sdk.smartstorage.manager.OkUploadManager;
import com.lorvavik.sdk.smartstorage.manager.QiUploadManager;
import com.lorvavik.sdk.smartstorage.manager.UploadEngine;
import com.lorvavik.sdk.smartstorage.manager.UploadType;
import com.lorvavik.sdk.smartstorage.model.OSSCResult;
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest;
import com.lorvavik.sdk.smartstorage.provider.UploadProvider;
import com.lorvavik.sdk.smartstorage.task.OkQueueManager;
import com.lorvavik.sdk.smartstorage.utils.ClientLog;
import com.lorvavik.sdk.smartstorage.utils.EventUtils;
import com.lorvavik.sdk.smartstorage.utils.LogUtils;
import com.lorvavik.sdk.smartstorage.utils.SPUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * A process-wide singleton whose tag lists and listener map are plain ArrayList and HashMap with
 * no locking of their own.
 */
public class OkaySmartStorageClient implements OSSC {
    private final String TAG = OkaySmartStorageClient.class.getSimpleName();

    /**
     * Codes returned by OSSCNative.request and notify, per their docs: 0 selects QI_NIU, 1 selects
     * A_LI and 2 selects OKAY_IDC.
     */
    private final int QI_NIU_YUN = 0;
    private final int A_LI_YUN = 1;
    private final int OKAY_IDC = 2;

    private static OkaySmartStorageClient mInstance = null;
    private OSSCNative mOSSCNative;

    /**
     * Each entry is a string key built by addUploadTag from the request's payload (stream or byte
     * array toString, strData, data toString, filePath or each path). An entry records which
     * channel an upload was sent to.
     */
    private List<Object> qiUploadCallbackList = new ArrayList<>();
    private List<Object> aliUploadCallbackList = new ArrayList<>();
    private List<Object> idcUploadCallbackList = new ArrayList<>();

    /**
     * Listeners keyed by request tag. They are filled by register and fired and dropped by cancel,
     * cancelRequest and both cancelAll methods; retryUpload reads them to re-register with the new
     * channel's manager.
     */
    private Map<Object, UploadCallback> listeners = new HashMap<>();
    private LogDelegate logDelegate;

    private OkaySmartStorageClient() {
        mOSSCNative = OSSCNative.getInstance();
    }

    /**
     * Lazily creates the single client under the class lock. The constructor also obtains the
     * OSSCNative singleton, which loads the native library.
     */
    public static OkaySmartStorageClient getInstance() {
        if (mInstance == null) {
            synchronized (OkaySmartStorageClient.class) {
                if (mInstance == null) {
                    mInstance = new OkaySmartStorageClient();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void uploadFile(OkayUploadRequest request) {
        // A null request throws instead of reporting a failure, because the failure path needs
        // request.uploadCallback.
        if (request == null) {
            throw new RuntimeException("the param request is null");
        }

        LogUtils.d(TAG, "\n===== request =====\n" + request.toString());
        ClientLog.d(TAG, "\n===== uploadFile() request =====\n" + request.toString());

        // Checks run in a fixed order (headers, then token, then uid), and the first one that
        // fails reports codes 1005, 1006 or 1011 through failListener. It returns before any
        // tagging or queueing.
        if (request.headers == null || request.headers.isEmpty()) {
            failListener(request, request.context.getResources().getString(R.string.header_is_null), 1005);
            return;
        }
        if (TextUtils.isEmpty(request.headers.get("token"))) {
            failListener(request, UploadProvider.context.getResources().getString(R.string.token_is_null), 1006);
            return;
        }
        if (TextUtils.isEmpty(request.headers.get("uid"))) {
            failListener(request, UploadProvider.context.getResources().getString(R.string.uid_is_null), 1011);
            return;
        }

        // Sends the request headers as an event only when EventUtils.isReport() allows it.
        if (EventUtils.isReport()) {
            EventUtils.uploadEvent(request.headers);
        }

        // 上传结束后从对应SDK的标记列表中移除
        request.stateCallback = new InternalStateCallback() {
            // Removes the tag from the first list that holds it, checking QI_NIU, then A_LI, and
            // otherwise falling back to the OKAY_IDC list, where remove does nothing if the tag is
            // absent.
            @Override
            public void onSuccess(Object tag) {
                if (qiUploadCallbackList.contains(tag)) {
                    qiUploadCallbackList.remove(tag);
                } else if (aliUploadCallbackList.contains(tag)) {
                    aliUploadCallbackList.remove(tag);
                } else {
                    idcUploadCallbackList.remove(tag);
                }
            }

            @Override
            public void onFailed(Object tag) {
                if (qiUploadCallbackList.contains(tag)) {
                    qiUploadCallbackList.remove(tag);
                } else if (aliUploadCallbackList.contains(tag)) {
                    aliUploadCallbackList.remove(tag);
                } else {
                    idcUploadCallbackList.remove(tag);
                }
            }

            // Channel managers call this on a retryable failure, which routes the request through
            // retryUpload with their error type.
            @Override
            public void onRetry(OkayUploadRequest request, int errorType) {
                retryUpload(request, errorType);
            }
        };

        // Resume handling runs before normal routing. When it returns true it has already
        // dispatched the request, so returning here keeps it from being queued twice.
        boolean whetherResumeUpload = whetherResumeUpload(request);
        if(whetherResumeUpload){
            return;
        }

        // With no caller-chosen type, the request is marked isRetry and the native selector picks
        // the channel from null hosts.
        if (request.type == null) {
            request.isRetry = true;
            int sdkType = mOSSCNative.request(null);
            // A code outside 0 to 2 matches no case, so type stays null and no tag is added. The
            // request is still passed to OkUploadManager below.
            switch (sdkType) {
                case QI_NIU_YUN:
                    request.type = UploadType.QI_NIU;
                    LogUtils.d(TAG, "switch QI_NIU SDK");
                    ClientLog.d(TAG, "switch QI_NIU SDK");
                    addUploadTag(qiUploadCallbackList, request);
                    // When mode is false, routing to QI_NIU clears the A_LI resume marker that
                    // whetherResumeUpload stores for this file path.
                    if (!request.mode) {
                        SPUtils.remove(UploadProvider.context,"a_li_resume_upload_"+request.filePath);
                    }
                    break;
                case A_LI_YUN:
                    request.type = UploadType.A_LI;
                    LogUtils.d(TAG, "switch A_LI_YUN SDK");
                    ClientLog.d(TAG, "switch A_LI_YUN SDK");
                    addUploadTag(aliUploadCallbackList, request);
                    break;
                case OKAY_IDC:
                    request.type = UploadType.OKAY_IDC;
                    LogUtils.d(TAG, "switch OKAY_IDC SDK");
                    ClientLog.d(TAG, "switch OKAY_IDC SDK");
                    addUploadTag(idcUploadCallbackList, request);
                    break;
            }
        } else {
            LogUtils.d(TAG, "type = " + request.type);
            // A caller-set type is honoured as is: only the tag is added, and the native selector
            // is not asked.
            switch (request.type) {
                case QI_NIU:
                    LogUtils.d(TAG, "switch QI_NIU SDK");
                    ClientLog.d(TAG, "switch QI_NIU SDK");
                    addUploadTag(qiUploadCallbackList, request);
                    if (!request.mode) {
                        SPUtils.remove(UploadProvider.context,"a_li_resume_upload_"+request.filePath);
                    }
                    break;
                case A_LI:
                    LogUtils.d(TAG, "switch A_LI_YUN SDK");
                    ClientLog.d(TAG, "switch A_LI_YUN SDK");
                    addUploadTag(aliUploadCallbackList, request);
                    break;
                case OKAY_IDC:
                    addUploadTag(idcUploadCallbackList, request);
                    break;
                default:
                    break;
            }
        }
        // Both branches end here, so each request that passes validation and is not resumed is
        // queued exactly once by this method.
        OkUploadManager.getInstance().uploadFile(request);
    }

    /**
     * Returns true only after it has dispatched the request itself. It returns false for an empty
     * filePath, when no saved state exists under either the qi_niu_ or the a_li_ key, or when both
     * saved percentages are 0.
     */
    private boolean whetherResumeUpload(OkayUploadRequest request) {
        if(TextUtils.isEmpty(request.filePath)){
            return false;
        }
        // isRetry is set before any early exit, so a typeless request stays marked even when
        // resume does not apply.
        if (request.type == null) {
            request.isRetry = true;
        }
        String qnString = SPUtils.getString(UploadProvider.context,"qi_niu_"+request.filePath,"");
        String aliString = SPUtils.getString(UploadProvider.context,"a_li_"+request.filePath,"");
        if(TextUtils.isEmpty(qnString) &&TextUtils.isEmpty(aliString)){
            return false;
        }

        int qnPercent = SPUtils.getInt(UploadProvider.context,"qi_niu_percent_"+request.filePath,0);
        int aliPercent = SPUtils.getInt(UploadProvider.context,"a_li_percent_"+request.filePath,0);
        LogUtils.d(TAG,"qnPercent="+qnPercent+",aliPercent="+aliPercent);
        if(qnPercent==0 && aliPercent==0){
            return false;
        }

        // Chooses which saved upload to continue. For example, qn=40 and ali=30 resumes on QI_NIU,
        // qn=100 and ali=0 resumes on QI_NIU, and ali=100 always resumes on QI_NIU. qn=100 with
        // ali=50, or qn=20 with ali=60, resumes on A_LI.
        if((qnPercent!=100 && qnPercent>=aliPercent) || (qnPercent==100 && aliPercent==0) || aliPercent == 100){
            // The channel and tag are set only when the caller gave no type. A caller-set type is
            // kept, and the request is dispatched without a tag being added here.
            if (request.type == null) {
                request.type = UploadType.QI_NIU;
                LogUtils.d("ylf", "续传 switch QI_NIU SDK");
                addUploadTag(qiUploadCallbackList, request);
                SPUtils.remove(UploadProvider.context,"a_li_resume_upload_"+request.filePath);
            }
        }else{
            if(request.type == null) {
                request.type = UploadType.A_LI;
                LogUtils.d("ylf", "续传 switch A_LI_YUN SDK");
                addUploadTag(aliUploadCallbackList, request);
                // Stores the a_li_resume_upload_ marker for this path. The QI_NIU branches in this
                // method and in uploadFile remove it again.
                SPUtils.putString(UploadProvider.context,"a_li_resume_upload_"+request.filePath,"a_li_resume_download");
            }
        }
        // Dispatch happens whichever branch ran, including when the caller's type was kept.
        OkUploadManager.getInstance().uploadFile(request);

        return true;
    }

    /**
     * Uses only the first non-null payload source, in the order inputStream, strData, data,
     * filePath, bytes, paths, and skips keys already present. For bytes and paths it adds one
     * entry per element, so one request can own several entries.
     */
    private void addUploadTag(List<Object> uploadCallbackList, OkayUploadRequest request) {
        if (request.inputStream != null) {
            if (uploadCallbackList.contains(request.inputStream.toString())) {
                return;
            }
            uploadCallbackList.add(request.inputStream.toString());
        } else if (request.strData != null) {
            if (uploadCallbackList.contains(request.strData)) {
                return;
            }
            uploadCallbackList.add(request.strData);

        } else if (request.data != null) {
            if (uploadCallbackList.contains(request.data)) {
                return;
            }
            uploadCallbackList.add(request.data.toString());
        } else if (request.filePath != null) {
            if (uploadCallbackList.contains(request.filePath)) {
                return;
            }
            uploadCallbackList.add(request.filePath);
        } else if (request.bytes != null) {
            for (byte[] bytes : request.bytes) {
                if (uploadCallbackList.contains(bytes.toString())) {
                    continue;
                }
                uploadCallbackList.add(bytes.toString());
            }
        } else if (request.paths != null) {
            for (String path : request.paths) {
                if (uploadCallbackList.contains(path)) {
                    continue;
                }
                uploadCallbackList.add(path);
            }
        }
    }

    /**
     * Works through the payload sources in the same order as addUploadTag, so it looks at the same
     * field that tagged the request.
     */
    private void removeUploadTag(List<Object> uploadCallbackList, OkayUploadRequest request) {
        if (request.inputStream != null) {
            uploadCallbackList.remove(request.inputStream.toString());
        } else if (request.strData != null) {
            uploadCallbackList.remove(request.strData);
        } else if (request.data != null) {
            uploadCallbackList.remove(request.data.toString());
        } else if (request.filePath != null) {
            uploadCallbackList.remove(request.filePath);
        } else if (request.bytes != null) {
            for (byte[] bytes : request.bytes) {
                uploadCallbackList.remove(bytes.toString());
            }
        } else if (request.paths != null) {
            uploadCallbackList.remove(request.paths);
        }
    }

    @Override
    public void cancel(Object tag) {
        if (qiUploadCallbackList.contains(tag.toString())) {
            LogUtils.d(TAG, "qiUploadCallbackList.contains(tag)");
            OkUploadManager.getInstance().cancelUpload(UploadType.QI_NIU, tag);
            qiUploadCallbackList.remove(tag);
        } else if (aliUploadCallbackList.contains(tag.toString())) {
            LogUtils.d(TAG, "aliUploadCallbackList.contains(tag)");
            OkUploadManager.getInstance().cancelUpload(UploadType.A_LI, tag);
            aliUploadCallbackList.remove(tag);
        } else if (idcUploadCallbackList.contains(tag.toString())) {
            LogUtils.d(TAG, "idcUploadCallbackList.contains(tag)");
            OkUploadManager.getInstance().cancelUpload(UploadType.OKAY_IDC, tag);
            idcUploadCallbackList.remove(tag);
        } else {
            LogUtils.d(TAG, "else.contains(tag)");
        }

        OkayUploadRequest currRequest = null;
        // The cast depends on OkQueueManager's queue being a PriorityBlockingQueue.
        PriorityBlockingQueue<OkayUploadRequest> requestQueue = (PriorityBlockingQueue<OkayUploadRequest>) OkQueueManager.getInstance().getRequestQueue();

        for (OkayUploadRequest request : requestQueue) {
            if (tag.equals(request.tag)) {
                currRequest = request;
                break;
            }
        }
        // The loop stops at the first match, so only one queued request per tag is removed and
        // notified. Its own uploadCallback is notified first, then the registered listener, which
        // is then dropped.
        if (currRequest != null) {
            //从队列中移除
            OkQueueManager.getInstance().getRequestQueue().remove(currRequest);
            //注册的回调
            currRequest.uploadCallback.onCancel();
            UploadCallback back = listeners.get(currRequest.tag);
            if (back != null) {
                back.onCancel();
                listeners.remove(currRequest.tag);
            }
        }
    }

    /**
     * Unlike cancel, this logs both tag lists. A QI_NIU match cancels on both the QI_NIU and A_LI
     * managers, and only the OKAY_IDC branch removes the tag from its list.
     */
    public void cancelRequest(Object tag) {
        for (Object s : qiUploadCallbackList) {
            LogUtils.e(TAG, "qiUploadCallbackList = " + s.toString());
        }

        for (Object s : aliUploadCallbackList) {
            LogUtils.e(TAG, "aliUploadCallbackList = " + s.toString());
        }

        if (qiUploadCallbackList.contains(tag.toString())) {
            LogUtils.d(TAG, "qiUploadCallbackList.contains(tag)");
            OkUploadManager.getInstance().cancelUpload(UploadType.QI_NIU, tag);
            OkUploadManager.getInstance().cancelUpload(UploadType.A_LI, tag);
        } else if (aliUploadCallbackList.contains(tag.toString())) {
            LogUtils.d(TAG, "aliUploadCallbackList.contains(tag)");
            OkUploadManager.getInstance().cancelUpload(UploadType.A_LI, tag);
        } else if (idcUploadCallbackList.contains(tag.toString())) {
            LogUtils.d(TAG, "idcUploadCallbackList.contains(tag)");
            OkUploadManager.getInstance().cancelUpload(UploadType.OKAY_IDC, tag);
            idcUploadCallbackList.remove(tag);
        } else {
            LogUtils.d(TAG, "else.contains(tag)");
        }

        OkayUploadRequest currRequest = null;
        PriorityBlockingQueue<OkayUploadRequest> requestQueue = (PriorityBlockingQueue<OkayUploadRequest>) OkQueueManager.getInstance().getRequestQueue();
        for (OkayUploadRequest request : requestQueue) {
            if (tag.equals(request.tag)) {
                currRequest = request;
                break;
            }
        }

        if (currRequest != null) {
            //从队列中移除
            OkQueueManager.getInstance().getRequestQueue().remove(currRequest);
            //注册的回调
            currRequest.uploadCallback.onCancel();
            UploadCallback back = listeners.get(currRequest.tag);
            if (back != null) {
                back.onCancel();
                listeners.remove(currRequest.tag);
            }
        }
    }

    /**
     * Returns the live map itself, so changes made by callers change what this client notifies.
     */
    public Map<Object, UploadCallback> getListeners() {
        return listeners;
    }

    /**
     * 取消所有任务
     */
    @Override
    public void cancelAll() {
        // PriorityBlockingQueue iterators are weakly consistent, so removing entries inside this
        // loop does not throw. Every queued request gets onCancel on its own callback and on any
        // registered listener.
        PriorityBlockingQueue<OkayUploadRequest> requestQueue = (PriorityBlockingQueue<OkayUploadRequest>) OkQueueManager.getInstance().getRequestQueue();

        for (OkayUploadRequest request : requestQueue) {
            LogUtils.d(TAG, "cancelAll = " + request.tag);
            //回调到注册的回调接口
            request.uploadCallback.onCancel();
            //回调到注册的回调接口
            UploadCallback back = listeners.get(request.tag);
            if (back != null) {
                back.onCancel();
                listeners.remove(request.tag);
            }
            //从队列中移除
            OkQueueManager.getInstance().getRequestQueue().remove(request);
        }
        // Only the QI_NIU and A_LI managers are cancelled and their lists cleared. The OKAY_IDC
        // list and manager are left as they are.
        OkUploadManager.getInstance().cancelAll(UploadType.QI_NIU);
        qiUploadCallbackList.clear();
        OkUploadManager.getInstance().cancelAll(UploadType.A_LI);
        aliUploadCallbackList.clear();
    }

    /**
     * Purges only the queued requests whose type matches. For types other than QI_NIU and A_LI,
     * the queue purge is the only effect.
     */
    public void cancelAll(UploadType type) {
        PriorityBlockingQueue<OkayUploadRequest> requestQueue = (PriorityBlockingQueue<OkayUploadRequest>) OkQueueManager.getInstance().getRequestQueue();

        for (OkayUploadRequest request : requestQueue) {
            if (request.type != type) {
                continue;
            }
            LogUtils.d(TAG, "cancelAll = " + request.tag);
            //回调到注册的回调接口
            request.uploadCallback.onCancel();
            //回调到注册的回调接口
            UploadCallback back = listeners.get(request.tag);
            if (back != null) {
                back.onCancel();
                listeners.remove(request.tag);
            }
            //从队列中移除
            OkQueueManager.getInstance().getRequestQueue().remove(request);
        }
        switch (type) {
            case QI_NIU:
                OkUploadManager.getInstance().cancelAll(UploadType.QI_NIU);
                qiUploadCallbackList.clear();
                break;
            case A_LI:
                OkUploadManager.getInstance().cancelAll(UploadType.A_LI);
                aliUploadCallbackList.clear();
                break;
            default:
                break;
        }
    }

    /**
     * The listener is always stored when it is non-null. It reaches a channel manager only if the
     * tag is already in the QI_NIU or A_LI list, matched with equals on the tag itself. An earlier
     * registration is picked up by retryUpload from the map.
     */
    public void register(Object tag, UploadCallback uploadCallback) {
        if (uploadCallback != null) {
            listeners.put(tag, uploadCallback);
        }
        if (qiUploadCallbackList.contains(tag)) {
            LogUtils.d(TAG, " qiUploadCallbackList register = " + tag);
            QiUploadManager.getInstance().register(tag, uploadCallback);
        } else if (aliUploadCallbackList.contains(tag)) {
            AliUploadManager.getInstance().register(tag, uploadCallback);
        }
    }

    /**
     * Forwards to the named manager whatever the tag lists hold, even a null callback. For
     * OKAY_IDC the listener is only kept in the map.
     */
    public void register(UploadType type, Object tag, UploadCallback uploadCallback) {
        if (uploadCallback != null) {
            listeners.put(tag, uploadCallback);
        }
        switch (type) {
            case QI_NIU:
                QiUploadManager.getInstance().register(tag, uploadCallback);
                break;
            case A_LI:
                AliUploadManager.getInstance().register(tag, uploadCallback);
                break;
            default:

                break;
        }
    }

    /**
     * Drops the map entry first, then unregisters from the channel manager whose list holds the
     * tag.
     */
    public void unRegister(Object tag) {
        listeners.remove(tag);
        if (qiUploadCallbackList.contains(tag)) {
            QiUploadManager.getInstance().unRegister(tag);
        } else if (aliUploadCallbackList.contains(tag)) {
            AliUploadManager.getInstance().unRegister(tag);
        }
    }

    /**
     * 重试上传
     *
     * @param request 重试的request请求
     * @param errCode 错误类型
     */
    private void retryUpload(OkayUploadRequest request, int errCode) {
        // The request is first removed from the alive set. The failed channel's tag is then
        // cleared by error code: 0 and 5 clear QI_NIU, 1, 4 and 6 clear A_LI, and 2 clears
        // OKAY_IDC.
        UploadCallback back;

        OkQueueManager.getInstance().getAliveRequest().remove(request);
        LogUtils.d(TAG, "retryUpload type = " + errCode);
        // 按错误类型移除原通道的上传标记
        switch (errCode) {
            case 0:
            case 5:
                removeUploadTag(qiUploadCallbackList, request);
                break;
            case 1:
            case 4:
            case 6:
                removeUploadTag(aliUploadCallbackList, request);
                break;
            case 2:
                removeUploadTag(idcUploadCallbackList, request);
                break;
            default:
                break;
        }

        // 指定通道的错误类型直接重试，其余由native层决定切换的SDK
        switch (errCode) {
            // Codes 4 and 5 force QI_NIU and code 6 forces A_LI, running straight through
            // UploadEngine without asking the native selector. For example, code 4 moves the tag
            // from the A_LI list to the QI_NIU list and re-registers the stored listener with
            // QiUploadManager.
            case 4:
            case 5:
                LogUtils.d("ylf", "switch QI_NIU SDK");
                request.type = UploadType.QI_NIU;
                addUploadTag(qiUploadCallbackList, request);
                UploadEngine.getInstance().execute(request);
                back = listeners.get(request.tag);
                QiUploadManager.getInstance().register(request.tag, back);
                return;
            case 6:
                LogUtils.d("ylf", "switch A_LI_YUN SDK");
                request.type = UploadType.A_LI;
                addUploadTag(aliUploadCallbackList, request);
                UploadEngine.getInstance().execute(request);
                back = listeners.get(request.tag);
                LogUtils.d("ylf", "tag = " + request.tag + "," + back);
                AliUploadManager.getInstance().register(request.tag, back);
                return;
            default:
                break;
        }

        // Other codes ask the native layer, which is given null hosts and errCode 0 and receives
        // the error code as the error type. A result outside 0 to 2 matches no case, so the
        // request is not dispatched again.
        int type = mOSSCNative.notify(null, 0, errCode);
        switch (type) {
            case QI_NIU_YUN:
                LogUtils.d("ylf", "switch QI_NIU SDK");
                addUploadTag(qiUploadCallbackList, request);
                request.type = UploadType.QI_NIU;
                UploadEngine.getInstance().execute(request);
                back = listeners.get(request.tag);
                QiUploadManager.getInstance().register(request.tag, back);
                break;
            case A_LI_YUN:
                request.type = UploadType.A_LI;
                LogUtils.d("ylf", "retry switch A_LI_YUN SDK");
                addUploadTag(aliUploadCallbackList, request);
                UploadEngine.getInstance().execute(request);
                back = listeners.get(request.tag);
                LogUtils.d("ylf", "tag = " + request.tag + "," + back);
                AliUploadManager.getInstance().register(request.tag, back);
                break;
            // The OKAY_IDC retry goes back through OkUploadManager instead of UploadEngine.
            case OKAY_IDC:
                LogUtils.d("ylf", "switch OKAY_IDC SDK");
                addUploadTag(idcUploadCallbackList, request);
                OkUploadManager.getInstance().uploadFile(request);
                break;
        }
    }

    /**
     * Wraps the message and code in a single OSSCResult carrying the request's filePath and
     * delivers it through request.uploadCallback.onFailure, so that callback must be non-null.
     */
    private void failListener(OkayUploadRequest request, String msg, int ERROR_CODE) {
        OSSCResult result = new OSSCResult();
        result.setPath(request.filePath);
        result.setError(msg);
        result.setStatusCode(ERROR_CODE);
        List<OSSCResult> list = new ArrayList<>();
        list.add(result);
        request.uploadCallback.onFailure(list);
    }

    /**
     * The delegate is only stored and returned here, and any code that reads it does so through
     * getLogDelegate.
     */
    public void setLogDelegate(LogDelegate delegate) {
        this.logDelegate = delegate;
    }

    public LogDelegate getLogDelegate() {
        return this.logDelegate;
    }
}
