/*
 * Plain data holder for one audio entry, with public fields that are read and written directly.
 */
package com.lorvavik.jx.module.parent.player.v2;

/** 音频播放信息
 */
public class PlayInfo {
    public String id;
    public String topicID;
    public String buyPoint;
    public String talkTitle;
    public String audioUrl;
    public int audioDuration;
    public String topicExpertImageUrl;
    public String audioTimeDesc;
}
