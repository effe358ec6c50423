/*
 * Stores the context and share parameter provider in process-wide fields, then registers a
 * ShareInitialization component with InitializationChoreographer, which owns the actual SDK setup.
 */
package com.lorvavik.phone.common.share.init

import android.annotation.SuppressLint
import android.content.Context
import com.lorvavik.phone.common.privacyprotocol.InitializationChoreographer
import com.lorvavik.phone.common.share.ShareParamProvider
import kotlin.jvm.JvmStatic

@SuppressLint("StaticFieldLeak")
object CommonShareInit {

    var paramProvider: ShareParamProvider? = null
    var context: Context? = null

    @JvmStatic
    fun init(context: Context, paramProvider: ShareParamProvider) {
        this.context = context
        this.paramProvider = paramProvider

        InitializationChoreographer.addComponent(ShareInitialization())
    }

}
