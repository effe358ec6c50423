/*
 * Each call to init adds a new WXInitialization component to InitializationChoreographer; the
 * passed context is not used here.
 */
package com.lorvavik.phone.common.third.wx.init

import android.content.Context

import com.lorvavik.phone.common.privacyprotocol.InitializationChoreographer

object CommonThirdWXInit {

    fun init(context: Context){

        InitializationChoreographer.addComponent(
            WXInitialization()
        )

    }
}
