/*
 * Process-wide registry and broadcaster for two kinds of audio network-change callbacks. Listeners
 * are kept in two static lists, and the matching update method walks its list in insertion order
 * and calls each non-null entry, so a listener only hears broadcasts made after it registers. Two
 * static flags hold status values that the setters and getters write and read, and no listener
 * method touches them. Apart from the lazy creation of the instance, no lock guards any of this
 * state.
 */
package com.lorvavik.jx.module.parent.player.util;

import com.lorvavik.jx.module.parent.player.listener.MusicMoveWifiNetListener;
import com.lorvavik.jx.module.parent.player.listener.MusicNoneNetListener;

import java.util.ArrayList;

public class MusicNetUpdateUtls {

    private static MusicNetUpdateUtls instance;
    /**
     * The lists are static, so registrations outlive any single caller. Registering the same
     * listener twice makes it fire twice per broadcast, and one remove call drops only its first
     * occurrence.
     */
    private static ArrayList<MusicNoneNetListener> mMusicNetListener = new ArrayList();
    private static ArrayList<MusicMoveWifiNetListener> mMusicmoveWifiNetListener = new ArrayList();
    private final String TAG = MusicNetUpdateUtls.class.getSimpleName();
    public static boolean isShowChange = false;
    public static boolean isMoveWifiChange = false;

    private MusicNetUpdateUtls() {

    }

    public static MusicNetUpdateUtls getInstance() {
        // The second check inside the class lock stops a thread that waited on the lock from
        // building another instance after the first thread has created one.
        if (instance == null) {
            synchronized (MusicNetUpdateUtls.class) {
                if (instance == null) instance = new MusicNetUpdateUtls();
            }
        }
        return instance;
    }

    /**
     * 音频断网数据更新广播
     */
    public void updateMusicNetChange() {
        // If a listener registers or unregisters from inside netUpdate, the list changes during
        // this for-each loop, and ArrayList's iterator then throws
        // ConcurrentModificationException.
        for (MusicNoneNetListener listener : mMusicNetListener) {
            if (null != listener) {
                listener.netUpdate();
            }
        }
    }

    public void setMusicPlayerListener(MusicNoneNetListener listener) {
        if (null != listener) {
            mMusicNetListener.add(listener);
        }
    }

    public void removeMusicPlayerListener(MusicNoneNetListener listener) {
        // The size check only skips work when the list is empty. Removing a listener that was
        // never added leaves the list unchanged.
        if (null != listener && mMusicNetListener.size() > 0) {
            mMusicNetListener.remove(listener);
        }
    }

    /**
     * 音频网络的状态
     */
    public void setNetChangeStatus(boolean isShowChange) {
        // The write goes to the static field, so every caller sees the same value whichever
        // reference it holds.
        MusicNetUpdateUtls.isShowChange = isShowChange;
    }

    public boolean getNetChangeStatus() {
        return MusicNetUpdateUtls.isShowChange;
    }

    /** 音频移动网络数据更新广播(有弹框)
     *
     */
    public void updateMusicMoveWifiNetChange() {
        for (MusicMoveWifiNetListener listener : mMusicmoveWifiNetListener) {
            if (null != listener) {
                listener.moveWifinetUpdate();
            }
        }
    }

    public void setMusicMoveWifiNetListener(MusicMoveWifiNetListener listener) {
        if (null != listener) {
            mMusicmoveWifiNetListener.add(listener);
        }
    }

    public void removeMusicMoveWifiListener(MusicMoveWifiNetListener listener) {
        if (null != listener && mMusicmoveWifiNetListener.size() > 0) {
            mMusicmoveWifiNetListener.remove(listener);
        }
    }

    /**
     * 音频移动网络的状态(　有弹框)
     */
    public void setMoveWifiNetChangeStatus(boolean isChange) {
        MusicNetUpdateUtls.isMoveWifiChange = isChange;
    }

    public boolean getMoveWifiNetChangeStatus() {
        return MusicNetUpdateUtls.isMoveWifiChange;
    }
}
