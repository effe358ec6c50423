/*
 * JSON request body builder that always starts with role set to "0" and silently drops any entry
 * that fails to be put. File attachments are kept outside the JSON in two maps keyed by field
 * name: one holds File objects and one holds in-memory byte arrays.
 */
package com.lorvavik.jx.core.http;

import androidx.annotation.NonNull;

import com.lorvavik.okayapp_lib_http.http.impl.CommonJsonObject;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;

public class HttpRequestParams extends CommonJsonObject {

    public HttpRequestParams() {
        try {
            putParam("role", "0");
        } catch (Exception ignored) {
        }
    }

    public void putParam(String key, String value) {
        try {
            put(key, value);
        } catch (Exception ignored) {
        }
    }

    public void putParam(String key, int value) {
        try {
            put(key, value);
        } catch (JSONException ignored) {
        }
    }


    public void putParam(String key, Object value) {
        try {
            put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Putting the same fileKey twice replaces the earlier entry. getFiles returns this live map,
     * not a copy.
     */
    private final HashMap<String, FileInfo> files = new HashMap<>(0);

    @NonNull
    public HashMap<String, FileInfo> getFiles() {
        return files;
    }

    public void putFile(String fileKey, String fileName, File file) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.name = fileName;
        fileInfo.file = file;
        files.put(fileKey, fileInfo);
    }

    public static class FileInfo{
        public File file;
        public String name;
    }

    private final HashMap<String, BytesInfo> byteFiles = new HashMap<>(0);

    public HashMap<String, BytesInfo> getByteFiles() {
        return byteFiles;
    }

    /**
     * Byte-array uploads go to byteFiles, separate from files, so whatever sends the request has
     * to read both maps.
     */
    public void putFile(String fileKey, String fileName, byte[] bytes) {
        BytesInfo fileInfo = new BytesInfo();
        fileInfo.name = fileName;
        fileInfo.bytes = bytes;
        byteFiles.put(fileKey, fileInfo);
    }

    public static class BytesInfo{
        public String name;
        public byte[] bytes;
    }

}
