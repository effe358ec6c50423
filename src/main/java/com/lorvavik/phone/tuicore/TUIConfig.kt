/*
 * Holds the self name and avatar, set together by setSelfInfo and reset together by clearSelfInfo,
 * so both are null before the first set and after a clear; init keeps only the application
 * context.
 */
package com.lorvavik.phone.tuicore

import android.content.Context

/**
 * The calling core's settings: the app context and the logged-in user's own name and avatar.
 */
internal object TUIConfig {
    private var appContext: Context? = null
    var selfNickName: String? = null
        private set
    var selfAvatarUrl: String? = null
        private set

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun setSelfInfo(nickname: String, avatarUrl: String) {
        selfNickName = nickname
        selfAvatarUrl = avatarUrl
    }

    fun clearSelfInfo() {
        selfNickName = null
        selfAvatarUrl = null
    }
}
