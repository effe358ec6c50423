/*
 * Immutable pair handed from the model to SharePresenter, which unwraps it into the item list and
 * the share bean that ShareActivity uses to build the share board grid.
 */
package com.lorvavik.jx.libmiddle.share.model.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ShareBoardData {
    private final ShareBean shareBean;
    private final List<ShareItemEntity> list;

    /**
     * The list is stored as given, so later changes to the caller's list show through getList.
     */
    public ShareBoardData(ShareBean shareBean, List<ShareItemEntity> list) {
        this.shareBean = shareBean;
        this.list = list;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public List<ShareItemEntity> getList() {
        return list;
    }
}
