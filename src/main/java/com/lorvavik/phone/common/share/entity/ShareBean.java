/*
 * A plain mutable share payload made of text, an image URL, a link URL, a share-type code and a
 * playbill flag. @Keep stops code shrinking from removing or renaming its public fields.
 */
package com.lorvavik.phone.common.share.entity;

import androidx.annotation.Keep;

@Keep
public class ShareBean {

    public String title;
    public String describe;
    public String imgurl;
    public String url;
    /**
     * @see com.lorvavik.phone.common.share.ShareType
     */

    public int shareType;
    public boolean hasPlayBill;

    @Override
    public String toString() {
        return "ShareBean{" +
                "title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", url='" + url + '\'' +
                ", shareType=" + shareType +
                '}';
    }
}
