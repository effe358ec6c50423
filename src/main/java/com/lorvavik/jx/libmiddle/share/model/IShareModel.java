/*
 * Model contract for sharing: one call builds the board items and text, the other loads the
 * thumbnail image; both report through a ShareModelListener.
 */
package com.lorvavik.jx.libmiddle.share.model;

import android.content.Context;

import com.lorvavik.jx.libmiddle.share.model.entity.ShareBean;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareBoardData;
import com.lorvavik.jx.libmiddle.share.model.entity.ShareInfo;

public interface IShareModel {
    void requestShareBoardData(ShareBean shareBean, ShareModelListener<ShareBoardData> shareModelListener);

    void requestThumbImg(Context context,ShareBean shareBean, ShareModelListener<ShareInfo> shareModelListener);
}
