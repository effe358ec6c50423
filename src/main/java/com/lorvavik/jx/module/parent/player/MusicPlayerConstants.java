/*
 * Broadcast and intent action strings and integer message codes shared by the audio player.
 * MusicPlayer drives the service with NEXT_ACTION, PREVIOUS_ACTION, PREVIOUS_FORCE_ACTION and
 * STOP_ACTION. NONET and MOVE_SERVICE_ACTION hold the same strings as the two actions
 * MusicMoveWifiNetUpdateReceiver listens for, so broadcasts sent under either name reach it. As
 * interface members, all of these are implicitly public, static and final.
 */
package com.lorvavik.jx.module.parent.player;

/**
 * describe：音聊播放广播
 */

public interface MusicPlayerConstants {

    String END_ACTION_TO_APP = "com.lorvavik.jx.common.widget.player.end.toapp";
    String NEXT_ACTION_TO_APP = "com.lorvavik.jx.common.widget.player.next.toapp";
    String PREVIOUS_ACTION_TO_APP = "com.lorvavik.jx.common.widget.player.previous.toapp";

    String META_CHANGED = "com.lorvavik.jx.common.widget.player.metachanged";
    String LRC_UPDATED = "com.lorvavik.jx.common.widget.player.updatelrc";
    String INAVAILABLEWIFI = "com.lorvavik.jx.common.widget.player.inavailablewifi";
    String WIFICLOSE = "com.lorvavik.jx.common.widget.player.wificlose";
    String TRY_GET_TRACKINFO = "com.lorvavik.jx.common.widget.player.gettrackinfo";
    String REPEAT_ACTION = "com.lorvavik.jx.common.widget.player.repeat";
    String SHUFFLE_ACTION = "com.lorvavik.jx.common.widget.player.shuffle";
    String TOGGLEPAUSE_ACTION = "com.lorvavik.jx.common.widget.player.togglepause";
    String PAUSE_ACTION = "com.lorvavik.jx.common.widget.player.pause";
    String PLAY_ACTION = "com.lorvavik.jx.common.widget.player.play";
    String LOADING_ACTION = "com.lorvavik.jx.common.widget.player.loading";
    String PREVIOUS_ACTION = "com.lorvavik.jx.common.widget.player.previous";
    /**
     * Chosen by MusicPlayer.previous when force is true; it is delivered to the service by
     * startService, not broadcast.
     */
    String PREVIOUS_FORCE_ACTION = "com.lorvavik.jx.common.widget.player.force";
    String MUSIC_CHANGED = "com.lorvavik.jx.common.widget.player.change_music";


    /**
     * 音聊播放网络变化
     */
    String NONET = "com.lorvavik.jx.common.widget.player.nonet";


    /**
     * 在移动网络下更新状态
     */
    String MOVE_DATA_ACTION = "com.lorvavik.jx.common.widget.player.move_data";

    /**
     * 由移动网络状态切换到wifi时更新播放
     */
    String MOVE_SERVICE_ACTION = "com.lorvavik.jx.common.widget.player.move_data_service";

    String MUSICDETAILE_ACTION = "com.lorvavik.jx.activity.musicdetaile_action";

    /**
     * Sent to the service by startService from MusicPlayer.next, which then wakes the progress
     * loop.
     */
    String NEXT_ACTION = "com.lorvavik.jx.common.widget.player.next";
    String LOCK_SCREEN = "com.lorvavik.jx.common.widget.player.lock";
    /**
     * Broadcast application-wide by MusicPlayer.releaseServiceUiAndStop rather than sent to the
     * service directly.
     */
    String STOP_ACTION = "com.lorvavik.jx.common.widget.player.stop";
    String SETQUEUE = "com.lorvavik.jx.common.widget.player.setqueue";
    String SHUTDOWN = "com.lorvavik.jx.common.widget.player.shutdown";
    String PREPARED_ACTION = "com.lorvavik.jx.common.widget.player.prepared";

    String SEND_PROGRESS = "com.lorvavik.jx.common.widget.player.progress";

    /**
     * Codes run 0 to 6 with no gaps or duplicates; a new code needs its own value.
     */
    public static final int MSG_PLAYER_OK = 0;
    public static final int PLAYER_MSG_MEDIA_INFO = 1;
    public static final int PLAYER_MSG_LOADING = 2;
    public static final int PLAYER_MSG_PROGRESS = 3;
    public static final int PLAYER_MSG_PREVIOUS = 4;
    public static final int PLAYER_MSG_NEXT = 5;
    public static final int PLAYER_MSG_END = 6;

}
