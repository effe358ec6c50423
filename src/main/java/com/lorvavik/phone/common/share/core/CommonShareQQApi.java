/*
 * Shares to QQ and Qzone in two ways: link shares are built as Bundles and sent through the
 * Tencent SDK handle, and bitmap shares go through Umeng's ShareAction. registerQQApp creates the
 * handle that share and isQQAppInstalled read, so it must be called first. The type codes 3 and 4
 * equal the QQ codes in ShareType, so either set of constants can be passed.
 */
package com.lorvavik.phone.common.share.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorvavik.phone.common.share.R;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

/**
 * QQ 分享
 */
public class CommonShareQQApi {

    public static final String TAG = "OkayQQApi";
    public static final int SHARE_TYPE_QQ = 3;
    public static final int SHARE_TYPE_QQZONE = 4;

    /**
     * Created lazily by getInstance and reused afterwards, so the Tencent handle set by
     * registerQQApp is shared by every caller.
     */
    private static CommonShareQQApi instance;
    private Tencent mTencent = null;


    private CommonShareQQApi(){

    }

    public static CommonShareQQApi getInstance(){
        if(instance == null){
            instance = new CommonShareQQApi();
        }
        return instance;
    }

    /**
     * 向QQ平台注册应用
     */
    public void registerQQApp(Context context, String qqId, String qqKey){
        // Each call creates a fresh SDK instance and replaces the previous handle.
        mTencent = Tencent.createInstance(qqId, context);
    }


    /**
     * QQ平台 分享
     * @param shareType {@link #SHARE_TYPE_QQ}
     *                  {@link #SHARE_TYPE_QQZONE}
     */
    public void share(Activity activity, int shareType, String shareTitle, String shareDesc, String shareUrl, String shareIcon, IUiListener listener) {
        // Codes other than 3 and 4 match neither branch, so nothing is sent and the listener is
        // never called. Before registerQQApp has run, mTencent is null and either branch throws a
        // NullPointerException.
        if (shareType == CommonShareQQApi.SHARE_TYPE_QQ) {
            // QQ
            final Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareDesc);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareIcon);
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0x00);
            mTencent.shareToQQ(activity, params, listener);
        } else if (shareType == CommonShareQQApi.SHARE_TYPE_QQZONE) {
            //QQ空间
            final Bundle params = new Bundle();
            params.putInt("req_type", 0);
            params.putString(QzoneShare.SHARE_TO_QZONE_TITLE, shareTitle);
            params.putString(QzoneShare.SHARE_TO_QZONE_SUMMARY, shareDesc);
            params.putString(QzoneShare.SHARE_TO_QZONE_TARGET_URL, shareUrl);
            // Qzone takes its images as a list of URLs, so the single icon URL is wrapped in a
            // one-element list.
            ArrayList<String> imagUrl = new ArrayList<>();
            imagUrl.add(shareIcon);
            params.putStringArrayList(QzoneShare.SHARE_TO_QZONE_IMAGE_URL, imagUrl);
            mTencent.shareToQzone(activity, params, listener);
        }
    }


    /**
     * 分享图片
     * @param shareType
     * @param shareBmp
     * @param context
     */
    public void shareImage(int shareType, Bitmap shareBmp, Context context) {
        // The context is cast to Activity for ShareAction, so a non-Activity context throws
        // ClassCastException; codes other than 3 and 4 do nothing.
        if (shareType == CommonShareQQApi.SHARE_TYPE_QQ) {
            UMImage thumb = new UMImage(context, shareBmp);
            // The bundled share logo is attached as the thumbnail shown with the full bitmap.
            thumb.setThumb(new UMImage(context, R.mipmap.common_share_icon_share_logo));
            ShareAction shareAction = new ShareAction((Activity) context);
            shareAction.setPlatform(SHARE_MEDIA.QQ);
            shareAction.withMedia(thumb);
            shareAction.share();
        } else if (shareType == CommonShareQQApi.SHARE_TYPE_QQZONE) {
            //QQ空间
            UMImage thumb = new UMImage(context, shareBmp);
            thumb.setThumb(new UMImage(context, R.mipmap.common_share_icon_share_logo));
            ShareAction shareAction = new ShareAction((Activity) context);
            shareAction.setPlatform(SHARE_MEDIA.QZONE);
            shareAction.withMedia(thumb);
            shareAction.share();
        }
    }

    /**
     * 判断QQ客户端是否存在
     */
    public boolean isQQAppInstalled(Context context) {
        // Requires registerQQApp first: without a Tencent handle the check throws a
        // RuntimeException instead of returning false.
        if (mTencent != null) {
            return mTencent.isQQInstalled(context);
        } else {
            throw new RuntimeException("mTencent= null !!! !!");
        }
    }


}
