/*
 * One cell of the share board grid. img is a drawable resource id shown by the adapter and name is
 * its label. platform is the code ShareActivity switches on when the cell is tapped: 1–2 WeChat,
 * 3–4 QQ, 5 Weibo, 6 the play-bill listener.
 */
package com.lorvavik.jx.libmiddle.share.model.entity;

import androidx.annotation.Keep;

@Keep
public class ShareItemEntity {
    private final int img;
    private final String name;
    private final int platform;

    /**
     * Parameters come in the order name, img, platform, which differs from the field order.
     */
    public ShareItemEntity(String name, int img, int platform) {
        this.name = name;
        this.img = img;
        this.platform = platform;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }

    public int getPlatform() {
        return platform;
    }

    @Override
    public String toString() {
        return "ShareItemEntity{" +
                "name='" + name + '\'' +
                ", img=" + img +
                ", platform=" + platform +
                '}';
    }
}
