/*
 * Contract for a view-based media player. It is configured once with a MediaPlayerOption and
 * reports end, error and progress through listeners. It also offers playback by index, display
 * sizing and full-screen changes, log-report registration, and state saving, restoring and stream
 * switching.
 */
package com.lorvavik.mediaplayersdk.player;

import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.lorvavik.mediaplayersdk.logreport.IPlayerLogReport;
import com.lorvavik.mediaplayersdk.media.IPlayerEndListener;
import com.lorvavik.mediaplayersdk.media.IPlayerErrorListener;
import com.lorvavik.mediaplayersdk.media.IPlayerProgressListener;

public interface IMediaPlayer {
    /**
     * The option carries the MediaInfo list and the looping, speed, orientation and full-screen
     * flags, which an implementation reads through its getters.
     */
    void setOption(MediaPlayerOption option);
    void setIPlayerEndListener(IPlayerEndListener listener);
    void setIPlayerErrorListener(IPlayerErrorListener listener);
    void setIPlayerProgressListener(IPlayerProgressListener listener);
    void request2FullScreen();
    void quit2FullScreen();
    void request2Size(int width,int height);
    void configureChanged(Configuration newConfig);
    void play(int index);
    void stop();
    void pause(int index);
    void seekTo(int msec);
    void seekTo(int msec, int type);
    void setSpeed(float speed);
    void clickResolution(int index);
    int getDuration();
    int getCurrentPosition();
    long getPastPosition();
    long getPastDuration();
    boolean isCurrentFullScreenMode();
    boolean isPlaying();
    int getBufferPercentage();
    void registerLogReport(IPlayerLogReport logReport);
    void unregisterLogReport(IPlayerLogReport logReport);
    void saveState();
    void restoreState();
    /**
     * The stream is described by a MediaInfo, the same type used for the entries of the option's
     * list.
     */
    void switchStream(MediaInfo info);
    Bitmap getThubmnail();
}
