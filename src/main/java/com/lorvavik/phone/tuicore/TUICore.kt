/*
 * Process-wide singleton that stores the application context, the parameter provider and the two
 * fetchers given to init, and tracks login state. init must run first, because login,
 * getNotificationParam, getAppContext and the fetcher getters read lateinit properties that throw
 * until they are set. login reads the current uid from the provider and then notifies listeners
 * with true. logout notifies listeners with false, then clears the uid and the cached self info.
 * Listeners are kept in a plain list and called in the order they were added.
 */
package com.lorvavik.phone.tuicore

import android.annotation.SuppressLint
import android.content.Context
import com.lorvavik.phone.tuicore.fetch.TUIRoomInfoFetcher
import com.lorvavik.phone.tuicore.fetch.TUIUserInfoFetcher
import com.lorvavik.phone.tuicore.internal.log.setLogger
import com.lorvavik.phone.tuicore.log.TUILogger
import kotlin.jvm.JvmStatic

@SuppressLint("StaticFieldLeak")
object TUICore {
    private var initialized: Boolean = false
    internal lateinit var appContext: Context
    @JvmStatic
    var isLogined = false
        private set
    private val loginStatusListeners = ArrayList<TUILoginStatusListener>()
    private var userId: String? = null
    private lateinit var paramProvider: TUIParamProvider
    @JvmStatic
    lateinit var userInfoFetcher: TUIUserInfoFetcher
        private set
    @JvmStatic
    lateinit var roomInfoFetcher: TUIRoomInfoFetcher
        private set

    @JvmStatic
    fun init(
        context: Context,
        paramProvider: TUIParamProvider,
        userInfoFetcher: TUIUserInfoFetcher,
        roomInfoFetcher: TUIRoomInfoFetcher,
        logger: TUILogger? = null
    ) {
        // Only the first call takes effect; later calls are ignored, even if they pass different
        // providers or a different logger.
        if (initialized) return
        initialized = true

        // Stores the application context rather than the given context, so this singleton does not
        // keep an Activity alive.
        appContext = context.applicationContext
        setLogger(logger)
        this.paramProvider = paramProvider
        this.userInfoFetcher = userInfoFetcher
        this.roomInfoFetcher = roomInfoFetcher
        TUIConfig.init(appContext)
        TUIThemeManager.addLightTheme(0)
        TUIThemeManager.setTheme(appContext)
    }

    private fun setSelfInfo(nickname: String, avatarUrl: String) {
        TUIConfig.setSelfInfo(nickname, avatarUrl)
    }

    @JvmStatic
    fun login() {
        isLogined = true
        userId = paramProvider.uidProvider.get()
        // Loops over a copy so that a listener can add or remove listeners during its callback
        // without breaking the loop.
        for (listener in loginStatusListeners.toList()) {
            listener.onLoginStatus(true)
        }
    }

    @JvmStatic
    fun logout() {
        isLogined = false
        for (listener in loginStatusListeners.toList()) {
            listener.onLoginStatus(false)
        }
        userId = null
        TUIConfig.clearSelfInfo()
    }

    @JvmStatic
    fun addLoginStatusListener(listener: TUILoginStatusListener) {
        loginStatusListeners.add(listener)
    }

    @JvmStatic
    fun removeLoginStatusListener(listener: TUILoginStatusListener) {
        loginStatusListeners.remove(listener)
    }

    @JvmStatic
    fun getUserId(): String? {
        return userId
    }

    @JvmStatic
    fun getNotificationParam(): TUINotificationParam = paramProvider.notificationParam

    @JvmStatic
    fun getAppContext(): Context {
        return appContext
    }

    private fun requireInitialized() {
        require(initialized) { "请先初始化!" }
    }
}
