/*
 * One entry of the share panel, held as a mutable bean: content is the text, drawable an int for
 * the icon, and type a ShareDiaLog.ShareType. Until set, these are null, 0 and null.
 */
package com.lorvavik.phone.common.share.joinclass.bean;

import com.lorvavik.phone.common.share.joinclass.ShareDiaLog;

/**
 * 分享面板的一项：图标、文字、分享到哪里
 */
public class ShareBean {
    private String content;
    private int drawable;
    private ShareDiaLog.ShareType type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public ShareDiaLog.ShareType getType() {
        return type;
    }

    public void setType(ShareDiaLog.ShareType type) {
        this.type = type;
    }
}
