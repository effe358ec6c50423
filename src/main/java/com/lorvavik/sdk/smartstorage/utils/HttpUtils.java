/*
 * Fetches upload identifiers and upload tokens from the storage service by HTTP POST and reports
 * results through callback listeners. Both request methods add client and version headers to the
 * request's own header map, log header names with masked values, and then post to a path under
 * request.baseUrl. Each reply is checked in order: a meta object must exist, its ecode must be
 * zero, and a data object must exist before the payload is parsed with Gson. Spare file keys and
 * token payloads are written through SPUtils for reuse, and several failure paths remove the
 * request from OkQueueManager's alive requests.
 */
package com.lorvavik.sdk.smartstorage.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvavik.romhttp.OkayCallback;
import com.lorvavik.romhttp.OkayHttpHead;
import com.lorvavik.romhttp.OkayRetrofit;
import com.lorvavik.sdk.smartstorage.R;
import com.lorvavik.sdk.smartstorage.callback.HttpRequestListener;
import com.lorvavik.sdk.smartstorage.callback.HttpTokenListener;
import com.lorvavik.sdk.smartstorage.manager.AuditScene;
import com.lorvavik.sdk.smartstorage.manager.UploadType;
import com.lorvavik.sdk.smartstorage.model.FileKey;
import com.lorvavik.sdk.smartstorage.model.OkayUploadRequest;
import com.lorvavik.sdk.smartstorage.model.TokenBean;
import com.lorvavik.sdk.smartstorage.task.OkQueueManager;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取token
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    /**
     * 获取 fileKey
     */
    public static void getFileKey(final OkayUploadRequest request, final HttpRequestListener listener) {
        // Asks the service for a batch of 10 unique IDs in one call.
        JSONObject params = new JSONObject();
        try {
            params.put("number", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request's header map itself is modified, so the client and version entries remain on
        // the request after this call.
        Map<String, String> heads = request.headers;
        heads.put("client", AppUtils.getDeviceType());
        heads.put("version", AppUtils.getSdkVersion());
        OkayHttpHead head = new OkayHttpHead.Builder().setHeaders(heads).build();

        StringBuffer buffer = new StringBuffer();
        // Only header names are logged, and each value is printed as asterisks.
        for (Map.Entry entry : head.mHeadMap.entrySet()) {
            buffer.append(String.format("(key:%s, value:%s)\n ", entry.getKey(), "***"));
        }
        LogUtils.d(TAG, "\n ===== httpHeader==== :\n " + buffer);
        ClientLog.d(TAG, "\n ===== httpHeader==== :\n " + buffer);
        LogUtils.d(TAG, "\n ===== http base url==== :\n " + request.baseUrl);
        ClientLog.d(TAG, "\n ===== http base url==== :\n " + request.baseUrl);
        LogUtils.d(TAG, "\n ===== http path==== :\n file/getBatchUniqueId");
        ClientLog.d(TAG, "\n ===== http path==== :\n file/getBatchUniqueId");
        LogUtils.d(TAG, "\n ===== http json==== :\n " + params);
        ClientLog.d(TAG, "\n ===== http json==== :\n " + params);
        OkayRetrofit.getInstance().post(request.baseUrl, "file/getBatchUniqueId", head, params, new OkayCallback() {

            @Override
            public void onSucceed(String response) {
                LogUtils.d(TAG, "\n ===== response ==== :\n " + response);
                ClientLog.d(TAG, "\n ===== getToken response ==== :\n " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject meta = jsonObject.optJSONObject("meta");
                    if (meta == null) {
                        // A reply without meta is reported with code 1004, the code this method
                        // uses for every failure it detects itself.
                        listener.onFailure(request.context.getResources().getString(R.string.meta_is_null), 1004);
                        return;
                    }
                    int ecode = meta.optInt("ecode");
                    // A nonzero ecode is passed on with the server's own message and code instead
                    // of 1004.
                    if (ecode != 0) {
                        String emsg = meta.optString("emsg");
                        listener.onFailure(emsg, ecode);
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("data");
                    // If "data" is absent, the listener is told the file key could not be obtained.
                    if (data == null) {
                        listener.onFailure(request.context.getResources().getString(R.string.get_file_key_failure), 1004);
                        return;
                    }
                    FileKey fileKey = new Gson().fromJson(data.toString(), FileKey.class);
                    List<String> uniqueIds = fileKey.getUniqueIds();
                    // An empty or missing uniqueIds list is treated the same as a missing data
                    // object.
                    if (uniqueIds == null || uniqueIds.size() == 0) {
                        listener.onFailure(request.context.getResources().getString(R.string.get_file_key_failure), 1004);
                        return;
                    }
                    // The first ID goes to the listener and the rest are saved as the list's
                    // string form under file_key. Example: IDs [a, b, c] give onSuccess("a") and
                    // store "[b, c]". With a single ID nothing is stored.
                    String uniqueId = uniqueIds.remove(0);
                    if (uniqueIds.size() > 0) {
                        SPUtils.putString(request.context, "file_key", uniqueIds.toString());
                    }
                    listener.onSuccess(uniqueId);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage(), 1004);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage(), 1004);
                }
            }

            @Override
            public void onFailed(String error) {
                LogUtils.d(TAG, "\n ===== error ==== :\n " + error);
                ClientLog.d(TAG, "\n ===== get Key error ==== :\n " + error);
                // Transport failures remove the request from the alive set before the listener is
                // notified.
                OkQueueManager.getInstance().getAliveRequest().remove(request);
                listener.onFailure(error, 1004);
            }
        }, true, false);

    }

    /**
     * 根据上传类型获取token
     */
    public static void getAccessToken(final OkayUploadRequest request, final HttpTokenListener listener) {
        JSONObject params;
        // When no filePath is set, the suffix is passed in its place so the body can still carry a
        // file type.
        if (TextUtils.isEmpty(request.filePath)) {
            params = buildHttpParams(request.type, request.fileSuffix, request.fileCode, request.auditScene);
        } else {
            params = buildHttpParams(request.type, request.filePath, request.fileCode, request.auditScene);
        }

        Map<String, String> heads = request.headers;
        heads.put("client", AppUtils.getDeviceType());
        heads.put("version", AppUtils.getSdkVersion());
        OkayHttpHead head = new OkayHttpHead.Builder().setHeaders(heads).build();

        StringBuffer buffer = new StringBuffer();
        for (Map.Entry entry : head.mHeadMap.entrySet()) {
            buffer.append(String.format("(key:%s, value:%s)\n ", entry.getKey(), "***"));
        }
        LogUtils.d(TAG, "\n ===== httpHeader==== :\n " + buffer);
        ClientLog.d(TAG, "\n ===== httpHeader==== :\n " + buffer);
        LogUtils.d(TAG, "\n ===== http base url==== :\n " + request.baseUrl);
        ClientLog.d(TAG, "\n ===== http base url==== :\n " + request.baseUrl);
        LogUtils.d(TAG, "\n ===== http path==== :\n file/token");
        ClientLog.d(TAG, "\n ===== http path==== :\n file/token");
        LogUtils.d(TAG, "\n ===== http json==== :\n " + params);
        ClientLog.d(TAG, "\n ===== http json==== :\n " + params);

        OkayRetrofit.getInstance().post(request.baseUrl, "file/token", head, params, new OkayCallback() {
            @Override
            public void onSucceed(String response) {
                // Only the response length is logged, so the token payload itself does not appear
                // in the log.
                LogUtils.d(TAG, "\n ===== response ==== :\n length=" + (response == null ? 0 : response.length()));
                ClientLog.d(TAG, "\n ===== getToken response ==== :\n length=" + (response == null ? 0 : response.length()));
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject meta = jsonObject.optJSONObject("meta");
                    if (meta == null) {
                        // Token failures detected here use code 1002.
                        listener.onFailure(request.context.getResources().getString(R.string.meta_is_null), 1002);
                        return;
                    }
                    int ecode = meta.optInt("ecode");
                    if (ecode != 0) {
                        String emsg = meta.optString("emsg");
                        listener.onFailure(emsg, ecode);
                        return;
                    }

                    JSONObject data = jsonObject.optJSONObject("data");
                    // Unlike a missing meta or a nonzero ecode, a missing data object also removes
                    // the request from the alive set.
                    if (data == null) {
                        OkQueueManager.getInstance().getAliveRequest().remove(request);
                        listener.onFailure(request.context.getResources().getString(R.string.get_token_fail), 1002);
                        return;
                    }

                    // The same serialized data string is parsed into a TokenBean and cached below.
                    String dataJson = data.toString();
                    TokenBean tokenBean = new Gson().fromJson(dataJson, TokenBean.class);

                    int typeCode;
                    // The type code follows the same priority as the request body: an explicit
                    // fileCode wins, and -1 means derive it from the suffix or path. Example:
                    // fileCode 5 gives 5 whatever the path is.
                    if (request.fileCode != -1) {
                        typeCode = request.fileCode;
                    } else if (TextUtils.isEmpty(request.filePath)) {
                        typeCode = AppUtils.getFileType(request.fileSuffix);
                    } else {
                        typeCode = AppUtils.getFileType(request.filePath);
                    }

                    // The default scene is written back into the request, so later reads of
                    // request.auditScene see it. It matches the default buildHttpParams used for
                    // the body.
                    if (request.auditScene == null) {
                        request.auditScene = AuditScene.AUDIT_SEX;
                    }

                    // 缓存 token
                    if (request.type == UploadType.A_LI) {
                        // Cache keys join prefix, type code and scene value with no separator, so
                        // a type code of 3 is followed directly by the scene's value. Other upload
                        // types are not cached but still succeed.
                        SPUtils.putString(request.context, "a_li_token_key_" + typeCode + request.auditScene.value, dataJson);
                    } else if (request.type == UploadType.QI_NIU) {
                        SPUtils.putString(request.context, "qi_niu_token_key_" + typeCode + request.auditScene.value, dataJson);
                    }
                    listener.onSuccess(tokenBean);
                } catch (JsonSyntaxException | JSONException e) {
                    e.printStackTrace();
                    OkQueueManager.getInstance().getAliveRequest().remove(request);
                    listener.onFailure(request.context.getResources().getString(R.string.get_token_fail), 1002);
                }
            }

            @Override
            public void onFailed(String error) {
                LogUtils.d(TAG, "\n ===== error ==== :\n " + error);
                ClientLog.d(TAG, "\n ===== get token error ==== :\n " + error);
                OkQueueManager.getInstance().getAliveRequest().remove(request);
                listener.onFailure(error, 1002);
            }
        }, true, false);
    }

    /**
     * token 构建 body
     */
    private static JSONObject buildHttpParams(UploadType type, String filePath, int fileCode, AuditScene auditScene) {
        // Builds {"entity": {auditScene, fileType, fileTypeCode, tokenType}}, with the two codes
        // sent as strings.
        JSONObject result = new JSONObject();
        JSONObject entity = new JSONObject();
        // QI_NIU maps to token type 1, and every other upload type, A_LI included, maps to 2.
        int tokenType = type == UploadType.QI_NIU ? 1 : 2;
        String fileType = AppUtils.getExtensionName(filePath);
        // An extension of base64 is sent to the server as png.
        if ("base64".equals(fileType)) {
            fileType = "png";
        }
        // Computed even when an explicit fileCode overrides it below.
        int fileTypeCode = AppUtils.getFileType(filePath);
        try {
            if (auditScene == null) {
                auditScene = AuditScene.AUDIT_SEX;
            }
            entity.put("auditScene", auditScene.value);
            entity.put("fileType", fileType);
            if (fileCode == -1) {
                entity.put("fileTypeCode", String.valueOf(fileTypeCode));
            } else {
                entity.put("fileTypeCode", String.valueOf(fileCode));
            }
            entity.put("tokenType", String.valueOf(tokenType));
            result.put("entity", entity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
