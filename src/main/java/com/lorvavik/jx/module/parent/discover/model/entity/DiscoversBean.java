/*
 * Bundles the data for one list item: an optional Topic, a list of Banner objects, an int colour
 * mark and a boolean flag, each with plain accessors and no logic linking them.
 */
package com.lorvavik.jx.module.parent.discover.model.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DiscoversBean {
    private Topic topic;
    /**
     * 颜色标记
     */
    private int colorMark;
    private boolean isOkItem;

    public int getColorMark() {
        return colorMark;
    }

    public void setColorMark(int colorMark) {
        this.colorMark = colorMark;
    }

    public boolean isOkItem() {
        return isOkItem;
    }

    public void setOkItem(boolean okItem) {
        isOkItem = okItem;
    }

    /**
     * Starts as null, so getVpList returns null until setVpList is called, and callers must check
     * for it.
     */
    private List<Banner> vpList = null;

    public List<Banner> getVpList() {
        return vpList;
    }

    public void setVpList(List<Banner> vpList) {
        this.vpList = vpList;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }
}
