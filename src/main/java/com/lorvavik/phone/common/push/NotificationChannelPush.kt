/*
 * Holds the channel name that JPushInitialization passes to JPushInterface.setChannel.
 */
package com.lorvavik.phone.common.push

object NotificationChannelPush{
    /**
     * 消息中心的通道 ID
     */
    const val channelID_messageCenter = "messageCenter"
}
