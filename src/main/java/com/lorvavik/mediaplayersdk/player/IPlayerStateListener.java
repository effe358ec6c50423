/*
 * Playback state callbacks, each carrying the URL concerned; AudioPlayerServer forwards them to
 * its registered listeners.
 */
package com.lorvavik.mediaplayersdk.player;

public interface IPlayerStateListener {
    void onPrepared(String url);
    void onStart(String url);
    void onStop(String url);
    void onPause(String url);
    void onCompletion(String url);
    void onBufferStart(String url);
    void onBufferEnd(String url);
    void onError(String url,String errorMsg,int errorCode);
}
