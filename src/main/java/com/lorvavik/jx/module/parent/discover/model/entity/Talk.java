/*
 * Holds one talk's numeric id, its title and two time strings, with plain accessors and a toString
 * that prints every field.
 */
package com.lorvavik.jx.module.parent.discover.model.entity;

import androidx.annotation.Keep;

@Keep
public class Talk {
    private String talkTimeDesc;
    /**
     * Defaults to 0 when never set, so a 0 cannot be told apart from a missing id.
     */
    private int talkId;
    /**
     * Kept as text exactly as given; nothing here parses it into a number of seconds or any other
     * unit.
     */
    private String talkAudioTime;
    private String talkTitle;


    public String getTalkTimeDesc() {
        return talkTimeDesc;
    }

    public void setTalkTimeDesc(String talkTimeDesc) {
        this.talkTimeDesc = talkTimeDesc;
    }

    public int getTalkId() {
        return talkId;
    }

    public void setTalkId(int talkId) {
        this.talkId = talkId;
    }

    public String getTalkAudioTime() {
        return talkAudioTime;
    }

    public void setTalkAudioTime(String talkAudioTime) {
        this.talkAudioTime = talkAudioTime;
    }

    public String getTalkTitle() {
        return talkTitle;
    }

    public void setTalkTitle(String talkTitle) {
        this.talkTitle = talkTitle;
    }

    @Override
    public String toString() {
        return "Talk{" +
                "talkTimeDesc='" + talkTimeDesc + '\'' +
                ", talkId=" + talkId +
                ", talkAudioTime='" + talkAudioTime + '\'' +
                ", talkTitle='" + talkTitle + '\'' +
                '}';
    }
}
