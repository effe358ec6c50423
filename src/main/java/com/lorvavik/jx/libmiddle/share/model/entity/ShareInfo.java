/*
 * Pairs a ShareBean with the thumbnail bitmap delivered by the model's requestThumbImg callback.
 * The presenter passes it to the view, whose handler gives the bitmap unchanged to the WeChat
 * share and scales it to 150x150 for Weibo.
 */
package com.lorvavik.jx.libmiddle.share.model.entity;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class ShareInfo {
    private final ShareBean shareBean;
    private final Bitmap thumbBitmap;

    public ShareInfo(ShareBean shareBean, Bitmap thumbBitmap) {
        this.shareBean = shareBean;
        this.thumbBitmap = thumbBitmap;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    @Override
    public String toString() {
        return "ShareInfo{" +
                "shareBean=" + shareBean +
                ", thumbBitmap=" + thumbBitmap +
                '}';
    }
}
