/*
 * Singleton holding the current token and uid, copied from supplied LiveData sources, plus
 * internal LiveData channels for token-invalid and account-displacement notices.
 */
package com.lorvavik.phone.app.lib.common.http.student

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * App网络兼容工具
 */
object StudentHttpCompatHelper {

    /**
     * 用户token
     */
    internal var token: String? = null

    /**
     * 用户uid
     */
    internal var uid: String? = null

    /**
     * token失效通知
     */
    @Suppress("MemberVisibilityCanBePrivate")
    internal val liveDataForTokenInvalid = MutableLiveData<String>()

    /**
     * 顶号通知
     */
    @Suppress("MemberVisibilityCanBePrivate")
    internal val liveDataForAccountDisplacement = MutableLiveData<String>()

    /**
     * 设置uid的共享数据
     */
    @Suppress("UNUSED", "MemberVisibilityCanBePrivate")
    @JvmStatic
    fun setUidObservable(observable: LiveData<String>) {
        // observeForever has no lifecycle owner, so the observer is never removed automatically,
        // and each call adds another.
        observable.observeForever { uid = it }
    }

    /**
     * 设置token的共享数据
     */
    @JvmStatic
    fun setTokenObservable(observable: LiveData<String>) {
        // Every emitted value, including null, overwrites the stored token.
        observable.observeForever { token = it }
    }
}
