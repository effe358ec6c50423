/*
 * Callback receiving a media duration; MediaUtil.getMediaDuration reports 0 on failure.
 */
package com.lorvavik.mediaplayersdk.util;

/**
 * IMediaDuration
 * 获取媒体总时长
 */
public interface IMediaDuration {

    void getDuration(long duration);

}
