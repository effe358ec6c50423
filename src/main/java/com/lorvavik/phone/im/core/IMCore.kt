/*
 * Process-wide entry point: init stores the context, parameter provider and logger once, and
 * kfClient lazily builds a KFClient on the socket SDK singleton with that provider. Calls that
 * need setup go through requireInitialized.
 */
package com.lorvavik.phone.im.core

import android.annotation.SuppressLint
import android.content.Context

import com.lorvavik.oksocketsdk.sdkLocal.OkSocketSdkLocal
import com.lorvavik.phone.im.core.internal.kf.KFClient
import com.lorvavik.phone.im.core.internal.log.setLogger
import com.lorvavik.phone.im.core.log.IMLogger

@SuppressLint("StaticFieldLeak")
object IMCore {
    private var initialized: Boolean = false

    internal lateinit var paramProvider: ParamProvider

    private var context: Context? = null

    fun init(context: Context, paramProvider: ParamProvider, logger: IMLogger? = null) {
        // Repeat calls only warn and keep the first context and provider.
        if (initialized) {
            logger?.log(IMLogger.Level.WARNING, "已经初始化过.")
            return
        }
        initialized = true
        setLogger(logger)
        this.context = context
        this.paramProvider = paramProvider
        logger?.log(IMLogger.Level.DEBUG, "初始化.")
    }

    internal fun requireInitialized() {
        require(initialized) {
            "请先初始化!"
        }
    }

    val userIconUrl: String
        get() = paramProvider.userIconProvider.get()

    /**
     * If this is read before init, requireInitialized throws and lazy stores nothing, so a later
     * read retries.
     */
    val kfClient: Client by lazy {
        requireInitialized()
        KFClient(
            OkSocketSdkLocal.getInstance(),
            paramProvider,
        )
    }
}
