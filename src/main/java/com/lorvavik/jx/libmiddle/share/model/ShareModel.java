/*
 * Supplies the data for the share board: requestShareBoardData builds the list of share targets
 * and tidies the bean's title and description, and requestThumbImg turns the bean's image address
 * into a Bitmap, packed with the bean into a ShareInfo. Board data is delivered before the call
 * returns; the thumbnail arrives later through Glide, unless no image address is set, when a
 * bundled image is used at once.
 */
package com.lorvavik.jx.libmiddle.share.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorvavik.jx.libmiddle.R;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareBean;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareBoardData;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareInfo;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ShareModel implements IShareModel {
    @Override
    public void requestThumbImg(Context context,ShareBean shareBean, ShareModelListener<ShareInfo> shareModelListener) {
        final String imgurl = shareBean.imgurl;
        // A null or empty imgurl skips the network and uses the bundled share_img picture;
        // onRequestStart and onRequestEnd still fire in order, but only when a listener is given.
        if(imgurl == null || imgurl.length() <= 0){
            if(shareModelListener != null){
                shareModelListener.onRequestStart();
                Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_img);
                ShareInfo  shareInfo = new ShareInfo(shareBean,decodeResource);
                shareModelListener.onRequestEnd(shareInfo);
            }
            return;
        }
        // With a null listener nothing is loaded at all.
        if(shareModelListener != null){
            shareModelListener.onRequestStart();
            Glide.with(context)
                    .asBitmap()
                    .load(shareBean.imgurl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            ShareInfo  shareInfo = new ShareInfo(shareBean,resource);
                            shareModelListener.onRequestEnd(shareInfo);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
                            ShareInfo  shareInfo = new ShareInfo(shareBean,decodeResource);
                            shareModelListener.onRequestEnd(shareInfo);
                        }
                    });

        }

    }

    @Override
    public void requestShareBoardData(ShareBean shareBean, ShareModelListener<ShareBoardData> shareModelListener) {
        // The five fixed targets always come first, in this order; the poster item is appended
        // only when hasPlayBill is true, giving six items.
        List<ShareItemEntity> itemEntities = new ArrayList<>();
        itemEntities.add(new ShareItemEntity("朋友圈", R.drawable.ic_friend, ShareType.SHARE_TYPE_WX_CIRCLE));
        itemEntities.add(new ShareItemEntity("微信好友", R.drawable.ic_chat, ShareType.SHARE_TYPE_WX));
        itemEntities.add(new ShareItemEntity("QQ", R.drawable.ic_qq, ShareType.SHARE_TYPE_QQ));
        itemEntities.add(new ShareItemEntity("QQ空间", R.drawable.ic_qqzone, ShareType.SHARE_TYPE_QQZONE));
        itemEntities.add(new ShareItemEntity("新浪微博", R.drawable.ic_sina, ShareType.SHARE_TYPE_SINA));
        if(shareBean.hasPlayBill){
            itemEntities.add(new ShareItemEntity("生成海报", R.drawable.ic_playbill, ShareType.SHARE_TYPE_PLAYBILL));
        }
        // Mutates the caller's bean: a blank title gets a default text, and a blank description is
        // copied from the title, so describe is non-null from here on.
        if(TextUtils.isEmpty(shareBean.title)){
            shareBean.title = "分享标题";
        }
        if(shareBean.describe == null || shareBean.describe.length() == 0){
            shareBean.describe = shareBean.title;
        }
        // Long descriptions are cut to 24 characters plus "...": a 30-character text becomes 27
        // characters, while one of exactly 28 stays unchanged.
        if(shareBean.describe.length() > 28){
           shareBean.describe =  shareBean.describe.substring(0, 24);
           shareBean.describe += "...";
        }

        // Called without a null check and without onRequestStart, so this method needs a non-null
        // listener.
        shareModelListener.onRequestEnd(new ShareBoardData(shareBean,itemEntities));
    }
}
