/*
 * Six integer share-type codes, 1 through 6, with an IntDef annotation of source retention so lint
 * can flag int arguments outside this set; the annotation has no effect at runtime.
 */
package com.lorvavik.phone.common.share;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 分享类型
 */
public class ShareType {

    public static final int SHARE_TYPE_WX = 1;
    public static final int SHARE_TYPE_WX_CIRCLE = 2;
    public static final int SHARE_TYPE_QQ = 3;
    public static final int SHARE_TYPE_QQZONE = 4;
    public static final int SHARE_TYPE_SINA = 5;
    public static final int SHARE_TYPE_PLAYBILL = 6;

    @IntDef({SHARE_TYPE_WX, SHARE_TYPE_WX_CIRCLE, SHARE_TYPE_QQ, SHARE_TYPE_QQZONE, SHARE_TYPE_SINA, SHARE_TYPE_PLAYBILL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface OkayShareType{

    }


}
