/*
 * Describes one topic: expert details, image, subscription and purchase markers, a title, a
 * numeric id and one nested Talk, with plain accessors and a toString that also prints the nested
 * Talk.
 */
package com.lorvavik.jx.module.parent.discover.model.entity;

import androidx.annotation.Keep;

@Keep
public class Topic {
    private String expertImg;
    private String expertName;
    private String expertMark;

    public String getExpertImg() {
        return expertImg;
    }

    public void setExpertImg(String expertImg) {
        this.expertImg = expertImg;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getExpertMark() {
        return expertMark;
    }

    public void setExpertMark(String expertMark) {
        this.expertMark = expertMark;
    }

    public String getFaceImg() {
        return faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    /**
     * Returns a String rather than a boolean, so callers must compare its text themselves and
     * handle null when the value was never set.
     */
    public String getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(String isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public String getBuyPoint() {
        return buyPoint;
    }

    public void setBuyPoint(String buyPoint) {
        this.buyPoint = buyPoint;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public Talk getTalk() {
        return talk;
    }

    public void setTalk(Talk talk) {
        this.talk = talk;
    }

    /**
     * These fields are declared after the accessors that use them; Java resolves fields regardless
     * of their order in the class, so the accessors above still compile.
     */
    private String faceImg;
    private String isSubscribed;//是否已经订阅
    private String buyPoint;//购买点
    private String title;
    /**
     * Defaults to 0 when unset, like talkId in Talk.
     */
    private int topicId;
    /**
     * May be null; toString then prints "talk=null" instead of the nested Talk fields.
     */
    private Talk talk;

    @Override
    public String toString() {
        return "Topic{" +
                "expertImg='" + expertImg + '\'' +
                ", expertName='" + expertName + '\'' +
                ", expertMark='" + expertMark + '\'' +
                ", faceImg='" + faceImg + '\'' +
                ", isSubscribed='" + isSubscribed + '\'' +
                ", buyPoint='" + buyPoint + '\'' +
                ", title='" + title + '\'' +
                ", topicId=" + topicId +
                ", talk=" + talk +
                '}';
    }
}
