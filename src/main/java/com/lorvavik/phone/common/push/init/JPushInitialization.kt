/*
 * Implements the InitializationBehave pre-init, authorize and init stages for JPush. preInit turns
 * SDK debug mode off, authorize passes the consent flag to JCollectionAuth, and init starts the
 * SDK and sets its channel to the messageCenter name. accept hands this object to the visitor.
 */
package com.lorvavik.phone.common.push.init

import android.content.Context
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.lorvavik.phone.common.privacyprotocol.InitializationBehave
import com.lorvavik.phone.common.privacyprotocol.InitializationVisitor
import com.lorvavik.phone.common.push.NotificationChannelPush

class JPushInitialization : InitializationBehave.PreInit,
    InitializationBehave.Authorize,
    InitializationBehave.Init {
    override fun preInit(context: Context) {
        JPushInterface.setDebugMode(false)
    }

    override fun authorize(context: Context, auth: Boolean) {
        JCollectionAuth.setAuth(context, auth)
    }

    override fun init(context: Context) {
        //正式初始化 JPush
        JPushInterface.init(context)
        JPushInterface.setChannel(context, NotificationChannelPush.channelID_messageCenter)
    }

    override fun accept(visitor: InitializationVisitor) {
        visitor.visit(this)
    }
}
