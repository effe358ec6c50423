/*
 * Pairs a ShareBean with the bitmap used as its thumbnail, both in final fields set once by the
 * constructor; toString prints the bean's own toString followed by the bitmap object.
 */
package com.lorvavik.phone.common.share.entity;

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
