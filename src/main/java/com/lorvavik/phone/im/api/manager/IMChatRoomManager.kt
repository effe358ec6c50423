/*
 * Only forwards the join notice to IMCore.kfClient.connect and adds no checks of its own.
 */
package com.lorvavik.phone.im.api.manager

import com.lorvavik.phone.im.core.IMCore

/**
 * 聊天室的对外入口
 */
object IMChatRoomManager {

    /**
     * 进入聊天室后调用：让客服连接建立起来（已连接或正在连接时客户端自己忽略；用户参数变了时重新连接）。
     */
    fun notifyJoinChatRoom() {
        IMCore.kfClient.connect()
    }
}
