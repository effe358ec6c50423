/*
 * Uploads a local file to one of three storage backends, first checking the request headers and
 * the file, then getting an access token and a unique object name before handing off to a backend
 * manager. The path runs uploadFile, verifyFile, then verifyToken or the asynchronous
 * getAccessToken, then either the stored name pool or the asynchronous getFileKey, and finally
 * startUpload. State shared across calls lives in SPUtils: per-backend, per-file-type token JSON
 * under "a_li_token_key_<type>" and "qi_niu_token_key_<type>", and a pool of unused names under
 * "file_key". Every error path ends in failListener, which notifies the listener and then the
 * state callback.
 */
package com.lorvavik.sdk.smartstorage.utils;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvavik.romhttp.OkayCallback;
import com.lorvavik.romhttp.OkayHttpHead;
import com.lorvavik.romhttp.OkayRetrofit;
import com.lorvavik.sdk.smartstorage.R;
import com.lorvavik.sdk.smartstorage.callback.InternalStateCallback;
import com.lorvavik.sdk.smartstorage.callback.UploadCallback;
import com.lorvavik.sdk.smartstorage.manager.AliUploadManager;
import com.lorvavik.sdk.smartstorage.manager.IdcUploadManager;
import com.lorvavik.sdk.smartstorage.manager.QiUploadManager;
import com.lorvavik.sdk.smartstorage.manager.UploadType;
import com.lorvavik.sdk.smartstorage.model.FileKey;
import com.lorvavik.sdk.smartstorage.model.OSSCResult;
import com.lorvavik.sdk.smartstorage.model.TokenBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields beyond the log tag; all persistent state goes through SPUtils, so concurrent
 * uploads share the same token cache and name pool.
 */
public class UploadUtils {

    private static final String TAG = "UploadUtils";

    /**
     * 上传文件
     *
     * @param context          上下文
     * @param type             SDK 内定义的上传的方式类型
     * @param filePath         文件的本地路径
     * @param listener         返回的上传结果监听
     * @param stateCallback    状态监听
     * @param fileTypeCode     上传的文件类型码（-1 表示按文件自动判断）
     * @param headerValueMap   用户的 header
     */
    public static void uploadFile(Application context, UploadType type, String filePath, int fileTypeCode,
                                  UploadCallback<OSSCResult> listener, InternalStateCallback stateCallback,
                                  String baseurl, Map<String, String> headerValueMap) {
        // Checks run in a fixed order (header map, token header, file) and the first failure
        // reports its own code (1005, 1006, 1000 or 1001) and stops the upload.
        if (headerValueMap == null) {
            failListener(context.getString(R.string.header_is_null), 1005, listener, stateCallback);
            return;
        }

        // A missing "token" entry gives null, which TextUtils.isEmpty treats the same as an empty
        // string.
        if (TextUtils.isEmpty(headerValueMap.get("token"))) {
            failListener(context.getString(R.string.token_is_null), 1006, listener, stateCallback);
            return;
        }

        if (!verifyFile(context, filePath, listener, stateCallback)) return;

        String tokenKey;
        String tokenJson;
        TokenBean tokenBean = null;
        // OKAY_IDC skips all token handling, so tokenBean stays null for it and later only baseurl
        // and headers reach its manager.
        if (type != UploadType.OKAY_IDC) {
            if (type == UploadType.QI_NIU) {
                tokenKey = "qi_niu_token_key_";
            } else {
                tokenKey = "a_li_token_key_";
            }

            // The cache key depends on backend and file type; for example QI_NIU with fileTypeCode
            // -1 and a file that AppUtils.getFileType maps to 3 gives "qi_niu_token_key_3".
            int fileType = fileTypeCode == -1 ? AppUtils.getFileType(filePath) : fileTypeCode;
            tokenKey += fileType;
            LogUtils.d(TAG, "tokenKey=" + tokenKey);
            tokenJson = SPUtils.getString(context, tokenKey, "");

            // A missing, unparsable, tokenless or expired cached token hands control to
            // getAccessToken, which carries the rest of the flow itself, so this method must
            // return here.
            if (!verifyToken(tokenJson)) {  // 校验本地 token 不通过
                LogUtils.d(TAG, "本地token已过期，从服务端重新获取");
                getAccessToken(context, type, filePath, fileTypeCode, listener, stateCallback, baseurl, headerValueMap);
                return;
            }

            LogUtils.d(TAG, "本地token有效，使用本地token");
            tokenBean = new Gson().fromJson(tokenJson, TokenBean.class);
        }

        // tokenJson is reused to hold the name pool, stored in List.toString form such as "[a, b,
        // c]".
        tokenJson = SPUtils.getString(context, "file_key", "");
        if (!TextUtils.isEmpty(tokenJson)) {
            // Stripping the brackets leaves "a, b, c", and splitting on "," yields "a", " b", "
            // c"; the leading spaces are trimmed later in startUpload. A stored "[]" would become
            // "", split to one empty entry, and be caught by the isEmpty check below.
            tokenJson = tokenJson.substring(1, tokenJson.length() - 1);
            List<String> fileKeyList = new ArrayList<>(Arrays.asList(tokenJson.split(",")));
            if (fileKeyList.size() > 0) {
                LogUtils.d(TAG, "本地存在文件名");
                // The first name is consumed here and the rest written back, so each pooled name
                // is handed out once.
                String fileKey = fileKeyList.remove(0);
                if (TextUtils.isEmpty(fileKey)) {
                    getFileKey(context, tokenBean, type, filePath, fileTypeCode, baseurl, listener, stateCallback, headerValueMap);
                    return;
                }

                // The remainder is stored again in the same bracketed form this method parses, and
                // the key is removed once the pool is empty so the next call fetches a new batch.
                if (fileKeyList.size() > 0) {
                    SPUtils.putString(context, "file_key", fileKeyList.toString());
                } else {
                    SPUtils.remove(context, "file_key");
                }

                startUpload(context, tokenBean, type, filePath, fileTypeCode, fileKey, baseurl, listener, stateCallback, headerValueMap);
                return;
            }
        }

        // Reached only when no pool is stored at all.
        LogUtils.d(TAG, "本地不存在文件名，从服务端重新获取");
        getFileKey(context, tokenBean, type, filePath, fileTypeCode, baseurl, listener, stateCallback, headerValueMap);
    }

    /**
     * 校验文件是否合法
     *
     * @param filePath      文件路径
     * @param listener      文件不合法的结果返回输出监听
     * @param stateCallback  状态监听
     */
    private static boolean verifyFile(Application context, String filePath, UploadCallback<OSSCResult> listener, InternalStateCallback stateCallback) {
        // Only existence is checked, not readability; File.exists is also true for a directory.
        if (TextUtils.isEmpty(filePath)) {
            failListener(context.getString(R.string.file_path_is_null), 1000, listener, stateCallback);
            return false;
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                failListener(context.getString(R.string.file_not_found), 1001, listener, stateCallback);
                return false;
            }
        }
        return true;
    }

    /**
     * 检查 token 是否在有效期内
     *
     * @param tokenJson 本地存储的 token（为空代表不存在本地 token）
     */
    private static boolean verifyToken(String tokenJson) {
        // Returns false on empty input, a null parse result, an empty token field or malformed
        // JSON, and only then compares expiration with the clock.
        if (TextUtils.isEmpty(tokenJson)) return false;

        TokenBean tokenBean;
        try {
            tokenBean = new Gson().fromJson(tokenJson, TokenBean.class);
            if (tokenBean == null) return false;
            if (TextUtils.isEmpty(tokenBean.getToken())) return false;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }

        // Expiration is compared against System.currentTimeMillis, so it is read as epoch
        // milliseconds; a value equal to now counts as expired.
        LogUtils.d(TAG, "token 是否在有效期 " + (System.currentTimeMillis() < tokenBean.getExpiration()));
        return System.currentTimeMillis() < tokenBean.getExpiration();
    }

    /**
     * 获取 token
     */
    private static void getAccessToken(final Application context, final UploadType type, final String filePath,
                                       int fileTypeCode, final UploadCallback<OSSCResult> listener,
                                       final InternalStateCallback stateCallback, String baseurl, Map<String, String> headerValueMap) {
        // Posts to "file/token" with the caller's headers; the callback runs later and continues
        // the upload chain from there.
        JSONObject params = buildHttpParams(type, filePath, fileTypeCode);
        OkayHttpHead okayHttpHead = new OkayHttpHead.Builder().setHeaders(headerValueMap).build();

        OkayRetrofit.getInstance().post(baseurl, "file/token", okayHttpHead, params, new OkayCallback() {
            @Override
            public void onSucceed(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject metaJson = jsonObject.optJSONObject("meta");
                    // The response is expected as {"meta":{"ecode","emsg"},"data":{...}}; a
                    // missing meta reports 1002.
                    if (metaJson == null) {
                        failListener(context.getString(R.string.meta_is_null), 1002, listener, stateCallback);
                        return;
                    }
                    // 错误码为 0，获取 token 成功
                    int errorCode = metaJson.optInt("ecode");
                    // optInt returns 0 when "ecode" is absent, so a meta without a code counts as
                    // success; a nonzero code is passed to the listener unchanged with the
                    // server's message.
                    if (errorCode != 0) {
                        failListener(metaJson.optString("emsg"), errorCode, listener, stateCallback);
                        return;
                    }

                    // 获取到 token
                    String tokenJson = jsonObject.optJSONObject("data").toString();
                    TokenBean tokenBean = new Gson().fromJson(tokenJson, TokenBean.class);

                    // 保存 token 到本地
                    int fileType = fileTypeCode == -1 ? AppUtils.getFileType(filePath) : fileTypeCode;
                    // The stored key mirrors the one built in uploadFile, so the next upload of
                    // the same backend and file type finds this token.
                    if (type == UploadType.A_LI) {
                        SPUtils.putString(context, "a_li_token_key_" + fileType, tokenJson);
                    } else if (type == UploadType.QI_NIU) {
                        SPUtils.putString(context, "qi_niu_token_key_" + fileType, tokenJson);
                    }

                    // Consumes the name pool the same way uploadFile does, but continues with the
                    // token just fetched instead of reading it back from storage.
                    String fileKeyJson = SPUtils.getString(context, "file_key", "");
                    if (!TextUtils.isEmpty(fileKeyJson)) {
                        fileKeyJson = fileKeyJson.substring(1, fileKeyJson.length() - 1);
                        List<String> fileKeyList = new ArrayList<>(Arrays.asList(fileKeyJson.split(",")));
                        if (fileKeyList.size() > 0) {
                            String fileKey = fileKeyList.remove(0);
                            if (fileKeyList.size() > 0) {
                                SPUtils.putString(context, "file_key", fileKeyList.toString());
                            } else {
                                SPUtils.remove(context, "file_key");
                            }

                            LogUtils.d(TAG, "使用本地的文件名");
                            startUpload(context, tokenBean, type, filePath, fileTypeCode, fileKey, baseurl, listener, stateCallback, headerValueMap);
                            return;
                        }
                    }

                    LogUtils.d(TAG, "本地文件名不存在，从服务端重新获取");
                    getFileKey(context, tokenBean, type, filePath, fileTypeCode, baseurl, listener, stateCallback, headerValueMap);
                } catch (JsonSyntaxException | JSONException e) {
                    e.printStackTrace();
                    failListener(context.getString(R.string.get_token_fail), 1002, listener, stateCallback);
                }
            }

            @Override
            public void onFailed(String error) {
                failListener(error, 1002, listener, stateCallback);
            }
        });
    }

    /**
     * 构造请求 token 的参数
     */
    private static JSONObject buildHttpParams(UploadType type, String filePath, int fileTypeCode) {
        // Builds {"entity":{"fileType":<extension>,"fileTypeCode":<code>,"tokenType":<1 for
        // QI_NIU, else 2>}}, replacing a fileTypeCode of -1 with AppUtils.getFileType. A
        // JSONException is only logged, and whatever was built so far is returned.
        JSONObject paramJson = new JSONObject();
        JSONObject entityJson = new JSONObject();
        int tokenType = type == UploadType.QI_NIU ? 1 : 2;
        String fileType = AppUtils.getExtensionName(filePath);
        int fileTypeDefault = AppUtils.getFileType(filePath);

        try {
            entityJson.put("fileType", fileType);
            if (fileTypeCode == -1) {
                entityJson.put("fileTypeCode", fileTypeDefault);
            } else {
                entityJson.put("fileTypeCode", fileTypeCode);
            }
            entityJson.put("tokenType", tokenType);
            paramJson.put("entity", entityJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramJson;
    }

    /**
     * Asks "file/getBatchUniqueId" for a batch of names and passes tokenBean through untouched,
     * which is null for OKAY_IDC.
     */
    private static void getFileKey(final Application context, final TokenBean tokenBean, final UploadType type,
                                   final String filePath, final int fileTypeCode, String baseurl,
                                   final UploadCallback<OSSCResult> listener, final InternalStateCallback stateCallback,
                                   Map<String, String> headerValueMap) {
        final JSONObject params = new JSONObject();
        try {
            params.put("number", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkayHttpHead okayHttpHead = new OkayHttpHead.Builder().setHeaders(headerValueMap).build();

        OkayRetrofit.getInstance().post(baseurl, "file/getBatchUniqueId", okayHttpHead, params, new OkayCallback() {
            @Override
            public void onSucceed(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject metaJson = jsonObject.optJSONObject("meta");
                    if (metaJson == null) {
                        failListener(context.getString(R.string.meta_is_null), 1004, listener, stateCallback);
                        return;
                    }

                    int errorCode = metaJson.optInt("ecode");
                    if (errorCode != 0) {
                        failListener(metaJson.optString("emsg"), errorCode, listener, stateCallback);
                        return;
                    }

                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    String dataContent = dataJson.toString();
                    FileKey fileKey = new Gson().fromJson(dataContent, FileKey.class);
                    List<String> ids = fileKey.getUniqueIds();
                    // A missing or empty uniqueIds list reports code 1004 instead of starting an
                    // upload with no name.
                    if (ids == null || ids.size() == 0) {
                        LogUtils.d(TAG, "获取文件名为空");
                        failListener(context.getString(R.string.get_file_key_failure), 1004, listener, stateCallback);
                        return;
                    }

                    // The first id is used now and any remainder is saved as "[id2, id3, ...]";
                    // with a batch of 10 the next nine uploads skip this request. If only one id
                    // comes back, nothing is written and the stored pool is left as it was.
                    String id = ids.remove(0);
                    if (ids.size() > 0) {
                        SPUtils.putString(context, "file_key", ids.toString());
                    }

                    startUpload(context, tokenBean, type, filePath, fileTypeCode, id, baseurl, listener, stateCallback, headerValueMap);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    failListener(context.getString(R.string.get_file_key_failure), 1004, listener, stateCallback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    failListener(context.getString(R.string.get_file_key_failure), 1004, listener, stateCallback);
                }
            }

            @Override
            public void onFailed(String error) {
                // Unlike getAccessToken, the transport error text is dropped and replaced with the
                // generic file-key failure message.
                failListener(context.getString(R.string.get_file_key_failure), 1004, listener, stateCallback);
            }
        });
    }

    private static void failListener(String errorMessage, int responseCode,
                                     UploadCallback<OSSCResult> listener, InternalStateCallback stateCallback) {
        // Both callbacks must be non-null; the listener receives the result with message and code
        // before stateCallback is told, and stateCallback gets the listener itself.
        OSSCResult result = new OSSCResult();
        result.setError(errorMessage);
        result.setStatusCode(responseCode);
        listener.onFailure(result);
        stateCallback.onFailed(listener);
    }

    /**
     * 上传文件
     *
     * @param type     SDK 内定义的上传方式
     * @param filePath 文件的本地路径
     * @param fileKey  文件名
     */
    private static void startUpload(Application context, TokenBean tokenBean, UploadType type, String filePath,
                                    int fileTypeCode, String fileKey, String baseurl, final UploadCallback<OSSCResult> listener,
                                    final InternalStateCallback stateCallback, Map<String, String> headerValueMap) {
        // Builds the object name as prefix_key.ext; for example prefix "img", pooled key " 42" and
        // suffix "png" give "img_42.png". Trimming removes the space left by splitting the stored
        // pool.
        String suffix = AppUtils.getExtensionName(filePath);
        String prefix = AppUtils.getFileAbbreviation(filePath);
        fileKey = prefix + "_" + fileKey.trim();
        // OKAY_IDC names never get an extension, and neither does a file whose path has no suffix.
        if (type != UploadType.OKAY_IDC && !TextUtils.isEmpty(suffix)) {
            fileKey += "." + suffix;
        }

        LogUtils.d(TAG, "上传的文件名:" + fileKey);
        // The A_LI manager receives no headers, and the OKAY_IDC manager receives baseurl instead
        // of a token.
        switch (type) {
            case QI_NIU:
                QiUploadManager.getInstance(context).uploadFile(filePath, fileKey, tokenBean, fileTypeCode, listener, stateCallback, headerValueMap);
                break;
            case A_LI:
                AliUploadManager.getInstance(context).uploadFile(filePath, fileKey, tokenBean, fileTypeCode, listener, stateCallback);
                break;
            case OKAY_IDC:
                IdcUploadManager.getInstance(context).uploadFile(filePath, fileKey, baseurl, fileTypeCode, listener, stateCallback, headerValueMap);
                break;
        }
    }

    /**
     * 取消上传
     *
     * @param type     SDK 内定义的上传方式
     * @param listener 要取消上传的回调
     */
    public static void cancelUpload(Application context, UploadType type, UploadCallback listener) {
        // Cancellation goes to the same per-type singleton that started the upload, with the
        // listener identifying which upload to stop.
        LogUtils.e("", "cancelUpload:type:" + type);
        switch (type) {
            case QI_NIU:
                QiUploadManager.getInstance(context).cancelUpload(listener);
                break;
            case A_LI:
                AliUploadManager.getInstance(context).cancelUpload(listener);
                break;
            case OKAY_IDC:
                IdcUploadManager.getInstance(context).cancelUpload(listener);
                break;
        }
    }
}
