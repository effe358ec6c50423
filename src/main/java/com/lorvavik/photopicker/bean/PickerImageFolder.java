/*
 * Describes one image folder: its name, path, cover image and images. Two folders are equal when
 * their path and name match, ignoring case. Any other type of object is compared by identity.
 */
package com.lorvavik.photopicker.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PickerImageFolder implements Serializable{
    public String name;   //当前文件夹的名字
    public String path;   //当前文件夹的路径
    public PickerImageItem cover;  //当前文件夹需要要显示的缩略图文件
    public ArrayList<PickerImageItem> images;  //当前文件夹下所有图片的集合

    @Override
    public boolean equals(Object o) {
        try {
            PickerImageFolder other = (PickerImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
