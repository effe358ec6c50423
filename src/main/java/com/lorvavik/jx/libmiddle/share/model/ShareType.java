/*
 * Integer codes for share targets, one for each board item ShareModel builds.
 */
package com.lorvavik.jx.libmiddle.share.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareType {
    public static final int SHARE_TYPE_WX = 1;
    public static final int SHARE_TYPE_WX_CIRCLE = 2;
    public static final int SHARE_TYPE_QQ = 3;
    public static final int SHARE_TYPE_QQZONE = 4;
    public static final int SHARE_TYPE_SINA = 5;
    public static final int SHARE_TYPE_PLAYBILL = 6;

    /**
     * Source-retained IntDef: lint flags ints outside these six codes where the annotation is
     * used, and nothing of it remains at runtime.
     */
    @IntDef(value = { SHARE_TYPE_WX, SHARE_TYPE_WX_CIRCLE, SHARE_TYPE_QQ, SHARE_TYPE_QQZONE, SHARE_TYPE_SINA, SHARE_TYPE_PLAYBILL})
    @Retention(RetentionPolicy.SOURCE)
    public  @interface OkayShareType {}
}
