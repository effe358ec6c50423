/*
 * Plain mutable share payload. sendQQReq copies title, describe, url and imgurl straight into the
 * QQ request, while WeChat and Weibo read these fields back out of a ShareInfo, alongside its
 * thumbnail bitmap.
 */
package com.lorvavik.jx.libmiddle.share.model.entity;

import androidx.annotation.Keep;

@Keep
public class ShareBean {
    public String title;
    public String describe;
    public String imgurl;
    public String url;
    public int shareType;
    public boolean hasPlayBill;

    @Override
    public String toString() {
        return "ShareBean{" +
                "title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", url='" + url + '\'' +
                ", shareType=" + shareType +
                '}';
    }
}
