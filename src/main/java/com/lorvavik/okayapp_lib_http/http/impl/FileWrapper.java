/*
 * Holds one file to upload as its bytes and file name. The array is stored and returned as given,
 * not copied.
 */
package com.lorvavik.okayapp_lib_http.http.impl;

/**
 * 待上传的文件: 内容字节与文件名
 */
public class FileWrapper {

    private final byte[] content;
    private final String fileName;

    public FileWrapper(byte[] content, String fileName) {
        this.content = content;
        this.fileName = fileName;
    }

    public byte[] getContent() {
        return content;
    }

    public String getFileName() {
        return fileName;
    }
}
