/*
 * Plain data holder of public, mutable fields describing one audio item; MusicPlayer handles these
 * in maps keyed by long id.
 */
package com.lorvavik.jx.module.parent.player;

public class MusicInfo {

	public String title;
	public int audioDuration;
	public String buyPoint;
	public String talkId;
	public String talkTitle;
	public String talkImg;
	public String topicId;
	public String expertImg;
	public String audioUrl;
	public String talkAudioTime;
	public String creatTime;

}
