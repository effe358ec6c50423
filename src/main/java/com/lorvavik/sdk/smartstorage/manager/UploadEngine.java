/*
 * Turns one upload request into a call on the manager for its type, after first getting an upload
 * token and an object key. execute checks the path first. Unless the type is OKAY_IDC, it then
 * looks for a token cached in shared preferences and fetches a new one from the server when the
 * cached one fails verification. The key comes from a cache, from the server, or is built from
 * keyInfix, and each successful branch, including the asynchronous listener callbacks, ends in
 * startUpload, which shapes the key in prepareKey and dispatches on request.type. When
 * request.mode is false, failures go to the result callbacks; when it is true, they are passed
 * into startUpload as a code and a message.
 */
package com.lorvavik.sdk.smartstorage.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvavik.sdk.smartstorage.OkaySmartStorageClient;
import com.lorvavik.sdk.smartstorage.callback.HttpRequestListener;
import com.lorvavik.sdk.smartstorage.callback.HttpTokenListener;
import com.lorvavik.sdk.smartstorage.callback.UploadCallback;
import com.lorvavik.sdk.smartstorage.model.OSSCResult;
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest;
import com.lorvavik.sdk.smartstorage.model.TokenBean;
import com.lorvavik.sdk.smartstorage.utils.AppUtils;
import com.lorvavik.sdk.smartstorage.utils.ClientLog;
import com.lorvavik.sdk.smartstorage.utils.HttpUtils;
import com.lorvavik.sdk.smartstorage.utils.LogUtils;
import com.lorvavik.sdk.smartstorage.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UploadEngine {

    private static final String TAG = UploadEngine.class.getSimpleName();

    /**
     * Created lazily by getInstance; the engine has no other instance fields, so every caller
     * shares just this object.
     */
    private static UploadEngine uploadEngine;

    private UploadEngine() { }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from creating two engines.
     */
    public static UploadEngine getInstance() {
        if (uploadEngine == null) {
            synchronized (UploadEngine.class) {
                if (uploadEngine == null) {
                    uploadEngine = new UploadEngine();
                }
            }
        }
        return uploadEngine;
    }

    public void execute(final OkayUploadRequest request) {
        // Only a path with no dot anywhere in it is rejected, and a null path skips the check. In
        // mode the failure goes to startUpload with a null token and an empty key, and then to
        // okUploadCallback alone; otherwise failListener tells every result callback.
        if (request.filePath != null && !request.filePath.contains(".")) {
            ClientLog.d(TAG, "上传文件没有后缀名, code:1012");
            String msg = "上传文件没有后缀名";
            if (request.mode) {
                startUpload(request, null, "", 1012, msg + ", request.tag = " + request.tag);
                failJustInnerListener(request, msg, 1012);
            } else
                failListener(request, msg, 1012);
            return;
        }
        TokenBean tokenBean = null;
        // OKAY_IDC needs no token, so tokenBean stays null for it all the way into startUpload.
        // Every other type that is not QI_NIU, OKAY_DEFAULT included, uses the a_li prefix.
        if (request.type != UploadType.OKAY_IDC) {
            /**
             * 判断七牛还是阿里,阿里和七牛的token放到不同的key中
             */
            String tokenKey;
            if (request.type == UploadType.QI_NIU) {
                tokenKey = "qi_niu_token_key_";
            } else {
                tokenKey = "a_li_token_key_";
            }

            int fileType;

            // fileCode keeps the builder default of -1 unless addCode was called, and only then is
            // the type derived, from fileSuffix when there is no path.
            if (request.fileCode != -1) {
                fileType = request.fileCode;
            } else if (TextUtils.isEmpty(request.filePath)) {
                fileType = AppUtils.getFileType(request.fileSuffix);
            } else {
                fileType = AppUtils.getFileType(request.filePath);
            }

            // The default is written into the request itself, so later code reading the request
            // sees AUDIT_SEX too, and the cache key below never meets a null scene.
            if (request.auditScene == null) {
                //默认值
                request.auditScene = AuditScene.AUDIT_SEX;
            }

            if (request.auditScene != null) {
                LogUtils.d(TAG, "tokenKey+fileCode+auditScene.value=" + tokenKey + fileType + request.auditScene.value);
                ClientLog.d(TAG, "tokenKey+fileCode+auditScene.value=" + tokenKey + fileType + request.auditScene.value);
            }

            // The preference key joins prefix, file type and scene value with no separator:
            // QI_NIU, file type 2 and a scene value of 1 read "qi_niu_token_key_21".
            String tokenStr = SPUtils.getString(request.context, tokenKey + fileType + request.auditScene.value, "");
            if (!AppUtils.verifyToken(tokenStr)) {//判断本地的token是否有效
                LogUtils.d(TAG, "本地token已过期，从服务端重新获取");
                ClientLog.d(TAG, "本地token已过期，从服务端重新获取");
                // Returns at once; the flow carries on inside getAccessToken's listener.
                getAccessToken(request);//去服务端重新获取token
                return;
            } else {
                LogUtils.d(TAG, "本地token有效，使用本地token");
                ClientLog.d(TAG, "本地token有效，使用本地token");
                // Marks the token as coming from the cache; a server token is flagged false in
                // getAccessToken when it goes on to a key lookup.
                tokenBean = new Gson().fromJson(tokenStr, TokenBean.class);
                tokenBean.setCache(true);
            }
        }
        String key;
        // An empty keyInfix means the key must come from the cache or the server; a non-empty one
        // lets the engine make a unique key locally without a request.
        if (TextUtils.isEmpty(request.keyInfix)) {
            key = AppUtils.getFileKeyFromCache(request);
            if (TextUtils.isEmpty(key)) {//本地不存在key
                LogUtils.d(TAG, "本地不存在文件名，从服务端重新获取");
                ClientLog.d(TAG, "本地不存在文件名，从服务端重新获取");
                // tokenBean is null here for OKAY_IDC and is passed through unchanged.
                getKeyFromNetwork(tokenBean, request);
                return;
            }
        } else {
            key = produceFileName(request);//自动生成文件名称
            LogUtils.d(TAG, "自动生成文件名:key = " + key);
            ClientLog.d(TAG, "自动生成文件名:key = " + key);
        }
        startUpload(request, tokenBean, key, 0, "");
    }

    /**
     * 从服务端获取token
     */
    private synchronized void getAccessToken(final OkayUploadRequest request) {
        HttpUtils.getAccessToken(request, new HttpTokenListener() {
            @Override
            public void onSuccess(final TokenBean tokenBean) {
                LogUtils.d(TAG, "从服务端获取token 成功 ");
                String key;
                if (TextUtils.isEmpty(request.keyInfix)) {//请求需要每次都获取一个ossKey
                    key = AppUtils.getFileKeyFromCache(request);
                    if (TextUtils.isEmpty(key)) {//本地是否存在文件名
                        LogUtils.d(TAG, "本地不存在文件名，从服务端重新获取");
                        // A token fresh from the server is flagged as not cached before the key
                        // lookup.
                        tokenBean.setCache(false);
                        getKeyFromNetwork(tokenBean, request);
                        return;
                    }
                } else {
                    key = produceFileName(request);//自动生成文件名称
                }
                startUpload(request, tokenBean, key, 0, "");
            }

            @Override
            public void onFailure(String message, int code) {
                LogUtils.d(TAG, "onFailure():msg:" + message + ",errorCode:" + code + ",mode:" + request.mode);
                ClientLog.d(TAG, "getAccessToken(),onFailure():msg:" + message + ",errorCode:" + code + ",mode:" + request.mode + ", tag:" + request.tag);
                // In mode the token error is not reported here: startUpload carries the code and
                // message, with the tag appended, to the type's manager.
                if (request.mode) {
                    startUpload(request, null, "", code, message + ", tag:" + request.tag);
                    return;
                }

                failListener(request, message, code);
            }
        });
    }

    /**
     * 从服务端获取文件名
     */
    private void getKeyFromNetwork(final TokenBean tokenBean, final OkayUploadRequest request) {
        // Both outcomes mirror getAccessToken: success uploads with the returned key, and failure
        // goes to startUpload in mode or to failListener otherwise.
        HttpUtils.getFileKey(request, new HttpRequestListener() {
            @Override
            public void onSuccess(String ossKey) {
                startUpload(request, tokenBean, ossKey, 0,"");
            }

            @Override
            public void onFailure(String msg, int code) {
                if (request.mode) {
                    startUpload(request, null, "", code, msg + ", tag:" + request.tag);
                    return;
                }

                failListener(request, msg, code);
            }
        });
    }

    /**
     * 文件名称 ,组成 keyInfix+ "_" + UUID.randomUUID();
     */
    private String produceFileName(OkayUploadRequest okayUploadRequest) {
        // keyInfix "hw" gives "hw_" followed by a 36-character random UUID; prepareKey then adds
        // the abbreviation and the suffix.
        return okayUploadRequest.keyInfix + "_" + UUID.randomUUID();
    }

    /**
     * Wraps the error in a one-element result list and tells both request callbacks. It then
     * removes the client-wide listener registered under request.tag and notifies it, so a later
     * removal for the same tag finds nothing.
     */
    private void failListener(OkayUploadRequest request, String msg, int code) {
        OSSCResult result = new OSSCResult();
        result.setPath(request.filePath);
        result.setError(msg);
        result.setStatusCode(code);
        result.setTag(request.tag);
        List<OSSCResult> resultList = new ArrayList<>();
        resultList.add(result);
        request.uploadCallback.onFailure(resultList);
        request.okUploadCallback.onFailure(resultList);
        //移除全局statusListener
        UploadCallback callback = OkaySmartStorageClient.getInstance().getListeners().remove(request.tag);
        if (callback != null) {
            callback.onFailure(resultList);
        }
    }

    /**
     * Reports to okUploadCallback only; execute uses it in mode, where the rest of the failure
     * goes through startUpload.
     */
    private void failJustInnerListener(OkayUploadRequest request, String msg, int code) {
        OSSCResult result = new OSSCResult();
        result.setPath(request.filePath);
        result.setError(msg);
        result.setStatusCode(code);
        result.setTag(request.tag);
        List<OSSCResult> resultList = new ArrayList<>();
        resultList.add(result);
        request.okUploadCallback.onFailure(resultList);
    }

    /**
     * 上传文件
     *
     * @param okayUploadRequest
     * @param tokenBean
     * @param key
     * @param code 若是上传失败，错误代码
     * @param msg: 若是上传失败，错误提示
     */
    private void startUpload(OkayUploadRequest okayUploadRequest, TokenBean tokenBean, String key, int code, String msg) {
        //得到文件名
        key = prepareKey(okayUploadRequest, key);
        LogUtils.d(TAG, "上传的文件名 = " + key);
        ClientLog.d(TAG, "上传的文件名 = " + key);
        LogUtils.d(TAG, "文件路径 = " + okayUploadRequest.filePath);
        ClientLog.d(TAG, "文件路径 = " + okayUploadRequest.filePath);
        // The IDC manager gets neither the token nor the error code; OKAY_DEFAULT has no case and
        // leaves the switch without a call.
        switch (okayUploadRequest.type) {
            case QI_NIU:
                QiUploadManager.getInstance().uploadFile(okayUploadRequest, key, tokenBean, code, msg);
                break;
            case A_LI:
                AliUploadManager.getInstance().uploadFile(okayUploadRequest, key, tokenBean, code, msg);
                break;
            case OKAY_IDC:
                IdcUploadManager.getInstance().uploadFile(okayUploadRequest, key);
                break;
        }
    }

    /**
     * 生成文件名称。文件名 = 文件缩写+随机串+文件类型
     */
    private String prepareKey(OkayUploadRequest okayUploadRequest, String key) {
        String suffix;
        String abb;
        // With no path, both suffix and abbreviation come from fileSuffix; with a path, both come
        // from the path.
        if (TextUtils.isEmpty(okayUploadRequest.filePath)) {
            suffix = okayUploadRequest.fileSuffix;
            abb = AppUtils.getFileAbbreviation(suffix);
        } else {
            suffix = AppUtils.getExtensionName(okayUploadRequest.filePath);
            abb = AppUtils.getFileAbbreviation(okayUploadRequest.filePath);
        }
        //文件缩写+随机串
        key = abb + "_" + key.trim();
        //如果不是IDC， 拼接文件后缀
        if (okayUploadRequest.type != UploadType.OKAY_IDC && !TextUtils.isEmpty(suffix)) {
            // Trace with abbreviation "A", key " k1 " and suffix "png": trimming gives "A_k1", and
            // any type but OKAY_IDC makes it "A_k1.png". The empty key from a failure path still
            // gives "A_" before the suffix.
            key += "." + suffix;
        }

        return key;
    }

}
