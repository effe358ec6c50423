/*
 * Pairs one ShareBean with a list of share items in final fields; the list reference is stored and
 * returned as passed, not copied.
 */
package com.lorvavik.phone.common.share.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ShareBoardData {

    private final ShareBean shareBean;
    private final List<ShareItemEntity> list;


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
