/*
 * Singleton wrapper for QQ sharing. registerQQApp stores the app id and key and creates the
 * Tencent instance that share and isQQAppInstalled rely on, so it must run first. share sends link
 * shares through that Tencent instance, while shareImage sends bitmaps through the Umeng
 * ShareAction API and does not use it. Type 3 targets QQ friends and 4 targets QQ Zone; any other
 * value does nothing.
 */
package com.lorvavik.jx.core.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.lorvavik.jx.core.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

public class OkayQQApi {
    public static final String TAG = "OkayQQApi";
    private Tencent mTencent = null;
    private static OkayQQApi instance;

    private String QQ_AppId = null;
    private String QQ_Key = null;

    /**
     * The values 3 and 4 do not overlap OkayWXApi's WEIXIN (1) and WEIXIN_CIRCLE (2).
     */
    public static final int SHARE_TYPE_QQ = 3;//⼀一般的图⽚片分享（QQ好友） 和微信的分享⼀致
    public static final int SHARE_TYPE_QQZONE = 4;//⾃定义分享（QQ空间）

    /**
     * Creates the one instance on the first call; later calls return the same object.
     */
    public static OkayQQApi getInstance() {
        if (instance == null) {
            instance = new OkayQQApi();
        }
        return instance;
    }


    private OkayQQApi() {
    }

    /**
     * 注册QQ应用
     *
     * @param context
     */
    public void registerQQApp(Context context, String QQ_AppId, String QQ_Key) {
        this.QQ_AppId = QQ_AppId;
        this.QQ_Key = QQ_Key;
        // Replacing mTencent here means a second call rebinds every later share to the new id.
        mTencent = Tencent.createInstance(QQ_AppId, context);
    }

    /**
     * QQ分享
     *
     * @param wxShareType 分享类型：3 QQ好友，4 QQ空间
     */
    public void share(Activity activity, int wxShareType, String title,
                      String text, String url, String topic_img_url, IUiListener iUiListener) {
        if (wxShareType == SHARE_TYPE_QQ) {
            // The friend share uses req_type 1 with a single image URL string, whereas the Qzone
            // branch below uses req_type 0 and puts the image URL in a one-element list under the
            // same key.
            Bundle params = new Bundle();
            params.putInt("req_type", 1);//分享类型
            params.putString("title", title);//分享的标题
            params.putString("summary", text);//分享的摘要
            params.putString("targetUrl", url);//分享的链接
            params.putString("imageUrl", topic_img_url); // 这⾥里里填写的是要分
            // 享的图⽚片的URL
            params.putInt("cflag", 0);//分享额外选项，默认
            mTencent.shareToQQ(activity, params, iUiListener);
        } else if (wxShareType == SHARE_TYPE_QQZONE) {
            Bundle params = new Bundle();
            params.putInt("req_type", 0);//分享类型
            params.putString("title", title);//分享的标题
            params.putString("summary", text);//分享的摘要
            params.putString("targetUrl", url);//分享的链接
            ArrayList<String> imgUrls = new ArrayList<>();
            imgUrls.add(topic_img_url);
            params.putStringArrayList("imageUrl", imgUrls);
            mTencent.shareToQzone(activity, params, iUiListener);
        }
    }

    /**
     * QQ分享
     *
     * @param wxShareType 分享类型：3 QQ好友，4 QQ空间
     * @param bmp
     */
    public void shareImage(int wxShareType, Bitmap bmp, Context mContext) {
        if (wxShareType == SHARE_TYPE_QQ) {
            // Both branches build the same image with the share_img drawable as its thumbnail and
            // differ only in the target platform; mContext must be an Activity or the cast fails.
            UMImage umImage = new UMImage(mContext, bmp);
            umImage.setThumb(new UMImage(mContext, R.drawable.share_img));
            new ShareAction((Activity) mContext)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .withMedia(umImage)
                    .share();
        } else if (wxShareType == SHARE_TYPE_QQZONE) {
            UMImage umImage = new UMImage(mContext, bmp);
            umImage.setThumb(new UMImage(mContext, R.drawable.share_img));
            new ShareAction((Activity) mContext)
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .withMedia(umImage)
                    .share();
        }
    }

    public String getqq_AppId() {
        return QQ_AppId;
    }

    public String getqqSecret() {
        return QQ_Key;
    }

    public boolean isQQAppInstalled(Context context) {
        if (mTencent != null) {
            return mTencent.isQQInstalled(context);
        } else {
            // Throws instead of returning false when registerQQApp has not run.
            throw new RuntimeException("mTencent= null !!! !!");
        }
    }


}
