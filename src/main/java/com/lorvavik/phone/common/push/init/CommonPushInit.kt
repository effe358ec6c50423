/*
 * Each call to init registers a new JPushInitialization with InitializationChoreographer.
 */
package com.lorvavik.phone.common.push.init

import android.content.Context
import com.lorvavik.phone.common.privacyprotocol.InitializationChoreographer

object CommonPushInit {

    @JvmStatic
    fun init(context: Context) {
        InitializationChoreographer.addComponent(JPushInitialization())
    }
}
