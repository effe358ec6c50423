/*
 * Keeps the video player that was active before something else plays, and afterwards restarts it
 * only if it is still the current player and has become paused. savePlayState has to run before
 * restorePlayState, and each restore clears what was saved.
 */
package com.lorvavik.jx.libmiddle.fragments.util;

import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayer;
import com.lorvavik.jx.core.vedioplayer.NiceVideoPlayerManager;

/**
 * 播放视频时保存和还原状态，确保不会因为播放视频而将已暂停的播放又重启。
 */
public class PlayState {
    private NiceVideoPlayer savedPlayer;
    public void savePlayState(){
        savedPlayer = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
        // && binds tighter than ||, so nothing is kept unless the player is playing or buffering
        // while playing.
        if(savedPlayer == null || !savedPlayer.isPlaying() && !savedPlayer.isBufferingPlaying()){
            savedPlayer = null;
        }
    }

    public void restorePlayState(){
        NiceVideoPlayer currentPlayer = NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer();
        // If another player became current in the meantime, the saved one is dropped and not
        // restarted.
        if(currentPlayer != savedPlayer){
            savedPlayer = null;
            return;
        }

        if(savedPlayer == null){
            return;
        }

        if(savedPlayer.isPaused() || savedPlayer.isBufferingPaused()){
            savedPlayer.restart();
        }

        savedPlayer = null;
    }
}
