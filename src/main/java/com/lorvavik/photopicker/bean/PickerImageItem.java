package com.lorvavik.photopicker.bean;

import java.io.Serializable;

/**
 * One picture: its file, name and pixel size (-1 when the file could not be read).
 */
public class PickerImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;

    /**
     * Pictures are the same when their paths are equal, ignoring case.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof PickerImageItem) {
            PickerImageItem item = (PickerImageItem) o;
            return path != null && path.equalsIgnoreCase(item.path);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
