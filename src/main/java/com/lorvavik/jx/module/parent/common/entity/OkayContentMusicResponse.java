package com.lorvavik.jx.module.parent.common.entity;

/**
 * The talk a web page asks the parent school player to play (parsed from the page's JSON): which
 * talk of which topic, its audio and its length. Any field may be null.
 */
public class OkayContentMusicResponse {
    public String talkId;
    public String topicId;
    public String audioUrl;
    public Integer duration;
}
