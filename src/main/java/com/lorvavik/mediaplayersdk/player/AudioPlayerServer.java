/*
 * Keeps one shared audio player per process, built from the application context, and spreads its
 * events to many callers. The constructor installs a single state listener and a single progress
 * listener on the player, and each one forwards every event to all listeners stored in two
 * concurrent maps. Callers add and remove their own listeners, and playback calls pass straight to
 * the player. The query methods return 0, an empty string or false when there is no player.
 */
package com.lorvavik.mediaplayersdk.player;

import android.content.Context;
import android.text.TextUtils;

import com.lorvavik.mediaplayersdk.media.IPlayerProgressListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AudioPlayerServer implements IAudioPlayerServer {

    /**
     * Listeners are keyed by hashCode(), so adding the same listener twice keeps a single entry,
     * and two different listeners with equal hash codes replace each other. The concurrent maps
     * let listeners be added or removed while an event is being delivered without a
     * ConcurrentModificationException.
     */
    private Map<Integer, IPlayerStateListener> mStateMap;
    private Map<Integer, IPlayerProgressListener> mProgressMap;
    private SimpleAudioPlayer mPlayer;
    /**
     * The instance is created lazily on first use, so the first caller's context decides the
     * player's context and later calls ignore their argument.
     */
    private static AudioPlayerServer mAudioPlayerServer;

    private AudioPlayerServer(Context context) {
        // Using the application context means the long-lived player holds no reference to an
        // Activity.
        mPlayer = new SimpleAudioPlayer(context.getApplicationContext());
        mStateMap = new ConcurrentHashMap<>();
        mProgressMap = new ConcurrentHashMap<>();
        // Each callback iterates over the current values of mStateMap and forwards the same
        // arguments, skipping null entries. For example, with two registered listeners, one
        // onStart from the player produces two onStart calls.
        mPlayer.setPlayStatelistener(new IPlayerStateListener() {
            @Override
            public void onPrepared(String url) {
                if (mStateMap != null) {
                    for (IPlayerStateListener listener : mStateMap.values()) {
                        if (listener != null) {
                            listener.onPrepared(url);
                        }
                    }
                }
            }

            @Override
            public void onStart(String url) {
                if (mStateMap != null) {
                    for (IPlayerStateListener listener : mStateMap.values()) {
                        if (listener != null) {
                            listener.onStart(url);
                        }
                    }
                }
            }

            @Override
            public void onStop(String url) {
                if (mStateMap != null) {
                    for (IPlayerStateListener listener : mStateMap.values()) {
                        if (listener != null) {
                            listener.onStop(url);
                        }
                    }
                }
            }

            @Override
            public void onPause(String url) {
                if (mStateMap != null) {
                    for (IPlayerStateListener listener : mStateMap.values()) {
                        if (listener != null) {
                            listener.onPause(url);
                        }
                    }
                }
            }

            @Override
            public void onCompletion(String url) {
                if (mStateMap != null) {
                    for (IPlayerStateListener listener : mStateMap.values()) {
                        if (listener != null) {
                            listener.onCompletion(url);
                        }
                    }
                }
            }

            @Override
            public void onBufferStart(String url) {
                if (mStateMap != null) {
                    for (IPlayerStateListener listener : mStateMap.values()) {
                        if (listener != null) {
                            listener.onBufferStart(url);
                        }
                    }
                }
            }

            @Override
            public void onBufferEnd(String url) {
                if (mStateMap != null) {
                    for (IPlayerStateListener listener : mStateMap.values()) {
                        if (listener != null) {
                            listener.onBufferEnd(url);
                        }
                    }
                }
            }

            // The url, message and code are forwarded unchanged, in the order that
            // IPlayerStateListener.onError declares them.
            @Override
            public void onError(String url,String msg,int errno) {
                if (mStateMap != null) {
                    for (IPlayerStateListener listener : mStateMap.values()) {
                        if (listener != null) {
                            listener.onError(url,msg,errno);
                        }
                    }
                }
            }
        });
        // Progress times are spread in the same way, to every value in mProgressMap.
        mPlayer.setProgressListener(new IPlayerProgressListener() {
            @Override
            public void onProgress(int time) {
                if (mProgressMap != null) {
                    for (IPlayerProgressListener listener : mProgressMap.values()) {
                        if (listener != null) {
                            listener.onProgress(time);
                        }
                    }
                }
            }
        });
    }

    /**
     * The outer check avoids locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from each creating a player.
     */
    public static AudioPlayerServer getInstance(Context context) {
        if (mAudioPlayerServer == null) {
            synchronized (AudioPlayerServer.class) {
                if (mAudioPlayerServer == null) {
                    mAudioPlayerServer = new AudioPlayerServer(context);
                }
            }
        }
        return mAudioPlayerServer;
    }

    @Override
    public void play(String url) {
        // A null or empty url is ignored without any call to the player, so no state event
        // follows.
        if (mPlayer != null && !TextUtils.isEmpty(url)) {
            mPlayer.play(url);
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    @Override
    public void seekTo(int position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    @Override
    public int getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    @Override
    public int getState() {
        return mPlayer != null ? mPlayer.getState() : 0;
    }

    @Override
    public String getUrl() {
        return mPlayer != null ? mPlayer.getUrl() : "";
    }

    @Override
    public void setPlayStatelistener(IPlayerStateListener listener) {
        // Null listeners are ignored, and the map is created again if it is missing before the
        // put.
        if (listener == null) {
            return;
        }
        if (mStateMap == null) {
            mStateMap = new ConcurrentHashMap<>();
        }
        // For example, registering listener A twice leaves one entry, so A is notified once per
        // event.
        mStateMap.put(listener.hashCode(), listener);
    }

    @Override
    public void setProgressListener(IPlayerProgressListener listener) {
        if (listener == null) {
            return;
        }
        if (mProgressMap == null) {
            mProgressMap = new ConcurrentHashMap<>();
        }
        mProgressMap.put(listener.hashCode(), listener);
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void setCacheEnable(boolean enable) {
        if (mPlayer != null) {
            mPlayer.setCacheEnable(enable);
        }
    }

    @Override
    public void removePlayStatelistener(IPlayerStateListener listener) {
        if (listener != null && mStateMap != null) {
            // Removal goes by hash code, so it drops whatever listener is stored under that code.
            mStateMap.remove(listener.hashCode());
        }
    }

    @Override
    public void removeProgressListener(IPlayerProgressListener listener) {
        if (listener != null && mProgressMap != null) {
            mProgressMap.remove(listener.hashCode());
        }
    }
}
