/*
 * Flattens a list entry into the fields an audio player needs, with defaults in place of nulls.
 */
package com.lorvavik.jx.observatory.entity;

public class OKAudioPlayInfo {
    public Integer talkId;
    public String audioUrl;
    public String talkImg;
    public String talkTitle;
    public Long talkAudioTimeLength;
    public Integer topicID;

    /**
     * A null talkId becomes -1, null strings become "", and a null length becomes 0. topicID is
     * copied as is and can stay null. data must not be null.
     */
    public static OKAudioPlayInfo make(ObserMainListResp.Data data) {
        OKAudioPlayInfo info = new OKAudioPlayInfo();
        info.talkId = data.talkId == null ? -1 : data.talkId;
        info.audioUrl = data.audioUrl == null ? "" : data.audioUrl;
        info.talkImg = data.talkImg == null ? "" : data.talkImg;
        info.talkTitle = data.talkTitle == null ? "" : data.talkTitle;
        info.talkAudioTimeLength = data.talkAudioTimeLength == null ? 0 : data.talkAudioTimeLength;
        info.topicID = data.topic_id;

        return info;
    }
}
