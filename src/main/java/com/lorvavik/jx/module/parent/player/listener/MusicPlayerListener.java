/*
 * Callback interface that receives an integer message type together with talk id and sender id
 * strings.
 */
package com.lorvavik.jx.module.parent.player.listener;

public interface MusicPlayerListener {
    void sendMessage(int messgeType, String talkId, String fromId);
}
