/*
 * Holds everything needed for one upload or a batch. That covers where the data comes from (a
 * path, byte array, stream, string, or parallel lists of paths, byte arrays, suffixes, scenes and
 * priorities), where it goes, how keys and tokens are chosen, and which callbacks to notify.
 * Builder gathers values through chained setters, build checks that headers is not null, and the
 * private constructor copies the field references across. Every field is public and mutable, and
 * UploadEngine writes auditScene back into the request, so one request object carries state
 * between the steps of an upload.
 */
package com.lorvavik.sdk.smartstorage.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorvavik.sdk.smartstorage.callback.InternalStateCallback;
import com.lorvavik.sdk.smartstorage.callback.OkUploadCallback;
import com.lorvavik.sdk.smartstorage.callback.UploadCallback;
import com.lorvavik.sdk.smartstorage.manager.AuditScene;
import com.lorvavik.sdk.smartstorage.manager.UploadType;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OkayUploadRequest {

    /**
     * Has no builder setter and stays 0 after build unless it is assigned directly.
     */
    public long SEQ;

    /**
     * 应用执行文件上传的上下文
     */
    public Context context;
    /**
     * 上传类型
     */
    public UploadType type;

    /**
     * When true, UploadEngine hands path, token and key failures to the type's manager through
     * startUpload instead of reporting them straight to the callbacks.
     */
    public boolean mode;

    public String groupid;

    /**
     * The same map object the builder held: addHeaders replaces it rather than merging into it,
     * and no copy is made.
     */
    public Map<String, String> headers;
    public boolean isRetry;

    /**
     * 服务器地址
     */
    public String baseUrl;
    /**
     * 待上传文件路径
     */
    public String filePath;

    public List<String> paths;
    /**
     * 待上传文件数据
     */
    public byte[] data;
    /**
     * 文件流
     */
    public InputStream inputStream;
    /**
     * 待上传的String
     */
    public String strData;

    public List<byte[]> bytes;

    /**
     * Stored as given by the builder; nothing here derives it from bytes, data or any other
     * source.
     */
    public int totalSize;

    /**
     * 文件后缀
     */
    public String fileSuffix;

    public List<String> fileSuffixes;
    /**
     * 文件前缀
     */
    public String keyInfix;
    /**
     * 文件类型
     */
    public int fileCode;
    /**
     * 审核场景
     */
    public AuditScene auditScene;

    public List<AuditScene> auditScenes;

    /**
     * 文件上传状态回调
     */
    public InternalStateCallback stateCallback;

    /**
     * 上传资源优先级
     */
    public int priority;

    public List<Integer> priorities;

    /**
     * 文件上传结果回调
     */
    public UploadCallback<OSSCResult> uploadCallback;

    /**
     * Unlike uploadCallback, this has no builder setter, and the constructor leaves it null.
     */
    public OkUploadCallback<OSSCResult> okUploadCallback;
    /**
     * 唯一标识
     */
    public Object tag;

    public String getFilePath() {
        return filePath;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
         this.data = data;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Copies references only: the lists, arrays, map and stream are shared with the builder and
     * the caller, so changes made to them after build show in the request.
     */
    private OkayUploadRequest(Builder builder) {
        context = builder.context;
        this.type = builder.type;
        this.mode = builder.mode;
        groupid = builder.groupid;
        headers = builder.headers;
        baseUrl = builder.baseUrl;
        filePath = builder.filePath;
        fileCode = builder.fileCode;
        paths = builder.paths;

        data = builder.data;
        totalSize = builder.totalSize;
        bytes = builder.bytes;

        fileSuffix = builder.fileSuffix;
        fileSuffixes = builder.fileSuffixes;
        keyInfix = builder.keyInfix;
        auditScene = builder.auditScene;
        auditScenes = builder.auditScenes;
        tag = builder.tag;
        inputStream = builder.inputStream;
        strData = builder.strData;

        // The builder's responseListener becomes uploadCallback.
        uploadCallback = builder.responseListener;
        stateCallback = builder.stateCallback;

        priority = builder.priority;
        priorities = builder.priorities;
        isRetry = builder.isRetry;
    }

    public static class Builder {
        /**
         * Package-private builder fields can be set from outside the package only through the
         * chained methods; the public ones (context, type, data, auditScene, auditScenes, tag) can
         * also be written directly.
         */
        Map<String, String> headers;

        public Context context;

        public UploadType type;

        boolean mode;

        String groupid;

        String filePath;

        String baseUrl;

        int fileCode;

        List<String> paths;

        public byte[] data;

        InputStream inputStream;

        String strData;

        int totalSize;

        List<byte[]> bytes;

        String fileSuffix;

        List<String> fileSuffixes;

        String keyInfix;

        public AuditScene auditScene;

        public List<AuditScene> auditScenes;

        public Object tag;

        UploadCallback<OSSCResult> responseListener;

        InternalStateCallback stateCallback;

        int priority;

        List<Integer> priorities;

        boolean isRetry;

        /**
         * Starts with an empty header map, a default server address and fileCode -1, the value
         * that UploadEngine reads as no explicit file type.
         */
        public Builder() {
            this.headers = new HashMap<>();
            this.baseUrl = "https://uploads-dev.example/";
            this.fileCode = -1;
        }

        public Builder withContext(@NonNull Context context) {
            this.context = context;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder priorities(List<Integer> priorities) {
            this.priorities = priorities;
            return this;
        }

        /**
         * Replaces the default map instead of adding to it; passing null makes build throw.
         */
        public Builder addHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder isRetry(boolean isRetry){
            this.isRetry = isRetry;
            return this;
        }


        public Builder mode(boolean mode) {
            this.mode = mode;
            return this;
        }

        public Builder groupid(String groupid) {
            this.groupid = groupid;
            return this;
        }

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder type(@NonNull UploadType type) {
            this.type = type;
            return this;
        }

        public Builder totalSize(int totalSize) {
            this.totalSize = totalSize;
            return this;
        }

        /**
         * Sets the single path; addPaths fills a separate list, and neither clears the other.
         */
        public Builder addPath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder addPaths(List<String> paths) {
            this.paths = paths;
            return this;
        }

        public Builder addData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder addInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
            return this;
        }

        public Builder addStrData(String strData) {
            this.strData = strData;
            return this;
        }

        public Builder addDataList(List<byte[]> bytes) {
            this.bytes = bytes;
            return this;
        }

        public Builder addSuffixes(List<String> fileSuffixes) {
            this.fileSuffixes = fileSuffixes;
            return this;
        }

        public Builder addSuffix(String fileSuffix) {
            this.fileSuffix = fileSuffix;
            return this;
        }

        public Builder addKeyInfix(String keyInfix) {

            this.keyInfix = keyInfix;
            return this;
        }

        public Builder auditScene(AuditScene auditScene) {
            this.auditScene = auditScene;
            return this;
        }

        public Builder auditScenes(List<AuditScene> auditScenes) {
            this.auditScenes = auditScenes;
            return this;
        }

        /**
         * Sets an explicit file type, which UploadEngine uses in place of one derived from the
         * path or suffix; -1 restores derivation.
         */
        public Builder addCode(int code) {
            this.fileCode = code;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Takes a raw UploadCallback and stores it in a field typed UploadCallback<OSSCResult>, so
         * the type argument is not checked here.
         */
        public Builder addUploadCallback(UploadCallback responseListener) {
            this.responseListener = responseListener;
            return this;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "priority=" + priority +
                    '}';
        }

        public Builder addInternalStateCallback(InternalStateCallback stateCallback) {
            this.stateCallback = stateCallback;
            return this;
        }

        public OkayUploadRequest build() {
            checkBuilderParams();
            return new OkayUploadRequest(this);
        }

        /**
         * Only a null headers map fails, and since the builder constructor sets one, that happens
         * only after addHeaders(null). Other fields, type and context included, are not checked.
         */
        private void checkBuilderParams() {
            if (this.headers == null) {
                throw new RuntimeException("You must pass headers by addHeaders method");
            }
        }
    }

    @Override
    public String toString() {
        // Prints every byte of data through Arrays.toString, so a large payload yields a very long
        // string.
        return "OkayUploadRequest{" +
                "\n SEQ=" + SEQ +
                ",\n context=" + context +
                ",\n type=" + type +
                ",\n mode=" + mode +
                ",\n groupid='" + groupid + '\'' +
                ",\n headers=" + headers +
                ",\n isRetry=" + isRetry +
                ",\n baseUrl='" + baseUrl + '\'' +
                ",\n filePath='" + filePath + '\'' +
                ",\n paths=" + paths +
                ",\n data=" + Arrays.toString(data) +
                ",\n inputStream=" + inputStream +
                ",\n strData='" + strData + '\'' +
                ",\n bytes=" + bytes +
                ",\n fileSuffix='" + fileSuffix + '\'' +
                ",\n fileSuffixes=" + fileSuffixes +
                ",\n keyInfix='" + keyInfix + '\'' +
                ",\n auditScene=" + auditScene +
                ",\n auditScenes=" + auditScenes +
                ",\n fileCode=" + fileCode +
                ",\n stateCallback=" + stateCallback +
                ",\n priority=" + priority +
                ",\n priorities=" + priorities +
                ",\n uploadCallback=" + uploadCallback +
                ",\n okUploadCallback=" + okUploadCallback +
                ",\n tag=" + tag +
                ",\n totalSize=" + totalSize +
                "\n}";
    }
}
