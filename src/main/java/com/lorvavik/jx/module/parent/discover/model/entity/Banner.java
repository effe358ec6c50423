/*
 * Holds one banner entry as four private strings plus an optional nested extension object, with
 * plain getters and setters and a toString for logging. The androidx @Keep annotation stops code
 * shrinking from removing or renaming the class and its members, so field names stay as written.
 */
package com.lorvavik.jx.module.parent.discover.model.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Banner { 
    private String imgurl;
    private String skipurl;
    private String desc;
    private String title;
    /**
     * This field is public and also has a getter and setter, so both routes read and write the
     * same reference, and it may stay null.
     */
    public BannerExtend extend;

    public BannerExtend getExtend() {
        return extend;
    }

    @Override
    public String toString() {
        // Null fields print as the text "null"; extend is printed through its own toString.
        return "Banner{" +
                "imgurl='" + imgurl + '\'' +
                ", skipurl='" + skipurl + '\'' +
                ", desc='" + desc + '\'' +
                ", title='" + title + '\'' +
                ", extend=" + extend +
                '}';
    }

    public void setExtend(BannerExtend extend) {
        this.extend = extend;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getSkipurl() {
        return this.skipurl;
    }

    public void setSkipurl(String skipurl) {
        this.skipurl = skipurl;
    }

    /**
     * Only this nested type implements Serializable, while the outer Banner does not.
     */
    @Keep
    public static class BannerExtend implements Serializable {
        /**
         * The value is kept as a raw string and is not parsed here.
         */
        public String hidetitlebar;

        @Override
        public String toString() {
            return "BannerExtend{" +
                    "hidetitlebar=" + hidetitlebar +
                    '}';
        }
    }
}
