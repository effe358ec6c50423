/*
 * Read-only holder for a list of id strings; the list stays null until the field is filled.
 */
package com.lorvavik.sdk.smartstorage.model;

import java.util.List;

/**
 * 服务端 file/getBatchUniqueId 返回的一批文件唯一 id
 */
public class FileKey {

    private List<String> uniqueIds;

    public List<String> getUniqueIds() {
        return uniqueIds;
    }
}
