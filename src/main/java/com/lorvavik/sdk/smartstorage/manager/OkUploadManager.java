/*
 * Validates an upload request and turns it into queued work. uploadFile checks four request shapes
 * in order: in-memory data (bytes, stream or string), a single file path, a list of paths, or a
 * list of byte arrays; anything else fails with code 1009. Single requests go straight into the
 * OkQueueManager singleton. Lists are split into one Builder-made request per item, all added
 * before one execute call. Validation failures reach the request's uploadCallback.onFailure as a
 * one-element result list, and cancellation is forwarded to the provider manager chosen by
 * UploadType.
 */
package com.lorvavik.sdk.smartstorage.manager;

import android.text.TextUtils;

import com.lorvavik.sdk.smartstorage.model.OSSCResult;
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest;
import com.lorvavik.sdk.smartstorage.provider.UploadProvider;
import com.lorvavik.sdk.smartstorage.task.OkQueueManager;
import com.lorvavik.sdk.smartstorage.task.UploadThreadPool;
import com.lorvavik.sdk.smartstorage.utils.AppUtils;
import com.lorvavik.sdk.smartstorage.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class OkUploadManager {
    private static OkUploadManager okUploadManager;
    private UploadThreadPool uploadThreadPool;
    private final String TAG = OkUploadManager.class.getSimpleName();
    private static final AtomicLong SEQ_SEED = new AtomicLong(0);

    public static OkUploadManager getInstance() {
        if (okUploadManager == null) {
            synchronized (OkUploadManager.class) {
                if (okUploadManager == null) {
                    okUploadManager = new OkUploadManager();
                }
            }
        }
        return okUploadManager;
    }

    private OkUploadManager() {
        uploadThreadPool = new UploadThreadPool();
    }

    /**
     * 将请求添加到队列中并执行
     */
    public void uploadFile(OkayUploadRequest request) {
        // Every request gets the provider's context, which overwrites any context the caller
        // already set.
        request.context = UploadProvider.context;
        //二进制上传
        if (request.data != null || request.inputStream != null || request.strData != null) {
            // In-memory uploads need a suffix that AppUtils classifies as type 4, the only type
            // accepted here, or they fail with 1008 or 1007; this check runs before the string
            // branch rewrites the suffix, so string uploads also need a type-4 suffix passed in.
            if (TextUtils.isEmpty(request.fileSuffix)) {
                failListener("流式上传时需要上传后缀名", 1008, request);
                return;
            }
            if (AppUtils.getFileType(request.fileSuffix) != 4) {
                failListener("流式上传只支持图片类", 1007, request);
                return;
            }
            // The stream is read fully into data; on IOException the trace is only printed and
            // data keeps its old value, so a still-null data is rejected below with 1010.
            if (request.inputStream != null) {
                try {
                    request.data = AppUtils.inputToByte(request.inputStream);
                    if (request.tag == null) {
                        request.tag = request.inputStream.toString();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //string支持base64和svg
            if (!TextUtils.isEmpty(request.strData)) {
                // String data overwrites any bytes read from a stream, so it wins when both are
                // set; the tag defaults to the string itself.
                if (request.tag == null) {
                    request.tag = request.strData;
                }
                // getBytes with no argument encodes using the platform default charset.
                request.data = request.strData.getBytes();
                // Any string containing "<svg" is sent with suffix svg and every other string as
                // base64, replacing the caller's validated suffix.
                if (request.strData.contains("<svg")) {
                    //是svg字符
                    request.fileSuffix = "svg";
                } else {
                    request.fileSuffix = "base64";
                }
            }
            // Reached, for example, when strData is an empty string and there is no stream or byte
            // array, so nothing produced bytes.
            if (request.data == null) {
                failListener("request.data is null", 1010, request);
                return;
            }
            // The default tag is the array's identity string (type plus hash), so two uploads of
            // equal bytes still get different tags.
            if (request.tag == null) {
                request.tag = request.data.toString();
            }
            // Adding and executing are separate calls; the queue decides when the request actually
            // runs.
            OkQueueManager.getInstance().add(request);
            OkQueueManager.getInstance().execute();
        } else if (!TextUtils.isEmpty(request.filePath)) {
            //单条文件路径上传
            if (!request.filePath.contains(".")) {
                // A path with no dot anywhere is rejected with 1012 before anything is queued.
                failListener("上传文件没有后缀名", 1012, request);
                return;
            }
            //添加到队列并执行
            OkQueueManager.getInstance().add(request);
            OkQueueManager.getInstance().execute();
        } else if (request.paths != null && !request.paths.isEmpty()) {
            // A path list is fanned out into one request per path.
            multipleUploadFile(request);
        } else if (request.bytes != null && !request.bytes.isEmpty()) {
            // checkByteRequest returns true only after it has already reported the failure, so
            // here the caller only has to stop.
            if (checkByteRequest(request)) return;
            multipleUploadByte(request);
        } else {
            // Reached when no data, stream, string, path, path list or byte list is present.
            failListener("no upload file or byte", 1009, request);
        }

    }

    /**
     * Validates suffixes for a byte-list request. With no single fileSuffix, a fileSuffixes list
     * matching bytes one to one is required, and a mismatch throws instead of reporting; for
     * example, 3 arrays with fileSuffix null and 2 suffixes throws. When a list exists, every
     * entry must be type 4; otherwise the single suffix must be.
     */
    private boolean checkByteRequest(OkayUploadRequest request) {
        if (request.fileSuffix == null && (request.fileSuffixes == null || request.fileSuffixes.isEmpty()
                || request.fileSuffixes.size() != request.bytes.size())) {
            throw new RuntimeException("the param fileSuffix or fileSuffixes is null or empty");
        }
        if (request.fileSuffixes != null && request.fileSuffixes.size() > 0) {
            for (String suffix : request.fileSuffixes) {
                if (AppUtils.getFileType(suffix) != 4) {
                    failListener("流式上传只支持图片类", 1007, request);
                    return true;
                }
            }
        } else if (!TextUtils.isEmpty(request.fileSuffix)) {
            if (AppUtils.getFileType(request.fileSuffix) != 4) {
                failListener("流式上传只支持图片类", 1007, request);
                return true;
            }
        }
        return false;
    }

    /**
     * Every part of one call shares a fresh random UUID as its group id, and all parts are queued
     * before the single execute.
     */
    private void multipleUploadFile(OkayUploadRequest request) {

        LogUtils.d(TAG, "paths size = " + request.paths.size());
        String groupId = UUID.randomUUID().toString();
        LogUtils.d(TAG, "groupid = " + groupId);
        for (int i = 0; i < request.paths.size(); i++) {
            OkayUploadRequest uploadRequest = getRequest(request, i, groupId);
            OkQueueManager.getInstance().add(uploadRequest);
        }
        OkQueueManager.getInstance().execute();

    }

    /**
     * Builds the i-th part. The tag is the i-th entry when tag is a List, otherwise the path. The
     * audit scene applies only when auditScenes matches paths in size, otherwise it is null.
     * Priority is clamped to 0 or 1, so 5 becomes 1 and -3 becomes 0.
     */
    private OkayUploadRequest getRequest(OkayUploadRequest request, int i, String groupId) {
        String path = request.paths.get(i);
        Object tag = path;
        //如果传入的tag为list，则一一对应，否则用文件路径作为tag
        if (request.tag != null && request.tag instanceof List) {
            tag = ((List) request.tag).get(i);
        }
        AuditScene auditScene = null;

        if (request.auditScenes != null && request.paths != null && request.auditScenes.size() == request.paths.size()) {
            //如果传入的不是同一个审核场景，则按照传入内容的进行审核场景的设置
            auditScene = request.auditScenes.get(i);
        }
        int pr = 0;
        try {
            // A priorities list shorter than paths throws inside the try; the exception is printed
            // and pr stays 0.
            if (request.priorities != null && request.priorities.get(i) != null) {
                pr = request.priorities.get(i);
            }
            if (pr > 1) {
                pr = 1;
            } else if (pr < 0) {
                pr = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // totalSize is the whole list size, so each part carries the batch size, and every part
        // shares the parent's callbacks.
        OkayUploadRequest uploadRequest = new OkayUploadRequest.Builder()
                .withContext(request.context)
                .baseUrl(request.baseUrl)
                .addHeaders(request.headers)
                .tag(tag)
                .totalSize(request.paths.size())
                .type(request.type)
                .mode(request.mode)
                .groupid(groupId)
                .isRetry(request.isRetry)
                .addCode(request.fileCode)
                .addPath(path)
                .auditScene(auditScene)
                .priority(pr)
                .addKeyInfix(request.keyInfix)
                .addUploadCallback(request.uploadCallback)
                .addInternalStateCallback(request.stateCallback)
                .build();
        return uploadRequest;

    }

    /**
     * Byte parts are queued like path parts but get no group id.
     */
    private void multipleUploadByte(OkayUploadRequest request) {

        for (int i = 0; i < request.bytes.size(); i++) {
            OkayUploadRequest byteRequest = getByteRequest(request, i);
            OkQueueManager.getInstance().add(byteRequest);
        }
        OkQueueManager.getInstance().execute();

    }

    /**
     * Picks the suffix for the i-th array: the i-th fileSuffixes entry when that list matches
     * bytes in size, else the shared fileSuffix, else an empty string; priority is clamped to 0 or
     * 1 as for paths.
     */
    private OkayUploadRequest getByteRequest(OkayUploadRequest request, int i) {
        byte[] bytesData = request.bytes.get(i);
        //如果设置的后缀名一一对应，则从传入的列表中对应取值，否则所有的都用同一个
        String suffix = "";
        int pr = 0;
        try {
            if (request.priorities != null && request.priorities.get(i) != null) {
                pr = request.priorities.get(i);
            }
            if (pr > 1) {
                pr = 1;
            } else if (pr < 0) {
                pr = 0;
            }

            if (request.fileSuffixes != null && request.fileSuffixes.size() == request.bytes.size()) {
                suffix = request.fileSuffixes.get(i);
            } else if (!TextUtils.isEmpty(request.fileSuffix)) {
                suffix = request.fileSuffix;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        AuditScene auditScene = null;
        if (request.auditScenes != null && request.bytes != null && request.bytes.size() == request.auditScenes.size()) {
            //如果传入的不是同一个审核场景，则按照传入内容的进行审核场景的设置
            auditScene = request.auditScenes.get(i);
        }
        // The tag is always the array's identity string, so any caller-supplied tag is ignored for
        // byte lists.
        OkayUploadRequest byteRequest = new OkayUploadRequest.Builder()
                .withContext(request.context)
                .baseUrl(request.baseUrl)
                .addHeaders(request.headers)
                .priority(pr)
                .tag(bytesData.toString())
                .type(request.type)
                .isRetry(request.isRetry)
                .totalSize(request.bytes.size())
                .mode(request.mode)
                .auditScene(auditScene)
                .addData(bytesData)
                .addSuffix(suffix)
                .addKeyInfix(request.keyInfix)
                .addUploadCallback(request.uploadCallback)
                .addInternalStateCallback(request.stateCallback)
                .build();
        return byteRequest;
    }

    /**
     * Wraps the message and code in a single OSSCResult list; a null request skips the callback,
     * while a request with a null uploadCallback throws NullPointerException.
     */
    private static void failListener(String error, int errorCode, OkayUploadRequest request) {
        OSSCResult result = new OSSCResult();
        result.setError(error);
        result.setStatusCode(errorCode);
        List<OSSCResult> results = new ArrayList<>();
        results.add(result);
        if (request != null)
            request.uploadCallback.onFailure(results);
    }


    /**
     * @param type 要取消上传的分类
     * @param tag 要取消上传的标识
     */
    public void cancelUpload(UploadType type, Object tag){
        // Forwards the cancel-by-tag to the manager for that provider; any type without a case
        // does nothing.
        switch (type){
            case QI_NIU:
                QiUploadManager.getInstance().cancelUpload(tag);
                break;
            case A_LI:
                AliUploadManager.getInstance().cancelUpload(tag);
                break;
            case OKAY_IDC:
                IdcUploadManager.getInstance().cancelUpload(tag);
                break;
            default:
                break;
        }
    }


    /**
     * @param type 取消所有上传，支持 七牛和阿里
     */
    public void cancelAll(UploadType type){
        // Only QI_NIU and A_LI support cancel-all; any other type, including OKAY_IDC, does
        // nothing.
        switch (type){
            case QI_NIU:
                QiUploadManager.getInstance().cancelAll();
                break;
            case A_LI:
                AliUploadManager.getInstance().cancelAll();
                break;
            default:
                break;
        }
    }
}
