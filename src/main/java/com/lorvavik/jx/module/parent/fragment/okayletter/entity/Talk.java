/*
 * One talk of a column, parsed from the talk-list JSON. It is Serializable, so it can be passed as
 * a whole object. isPlaying starts false, and every other field takes what the JSON holds.
 */
package com.lorvavik.jx.module.parent.fragment.okayletter.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Talk implements Serializable {

    public int talkId;
    public String talkImg;
    public String talkTitle;
    public String creatTime;
    public String talkTimeDesc;
    public String talkAudioTime;
    public long talkAudioTimeLength;
    public String audioUrl;
    public String talkSimpleContent;
    public int isLastRead;

    public boolean isPlaying =false;
}
