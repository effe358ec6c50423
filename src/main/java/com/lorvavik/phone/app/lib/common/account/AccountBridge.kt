/*
 * Keeps the current account identifiers, token and role marker in one process-wide object, filled
 * by mirroring LiveData sources that the account layer passes to the setXxxObservable methods.
 * Each source is subscribed with observeForever, so every field follows that source's later
 * emissions and stays null until it emits. Token-expiry and displaced-login signals go into two
 * internal MutableLiveData on the main thread, and listeners attach through the observeXxx
 * methods.
 */
package com.lorvavik.phone.app.lib.common.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lorvavik.phone.common.utils.AndroidUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 账号桥接类，用于获取账号体系的内容
 */
object AccountBridge {

    /**
     * 当前学生UID
     */
    var studentUid: String? = null
        /**
         * Writes come only from the observers registered below, so outside code can read these
         * fields but not assign them.
         */
        private set

    /**
     * 家长UID
     */
    var parentUid: String? = null
        private set

    /**
     * 被家长绑定的孩子uid
     */
    var parentChildUid: String? = null
        private set

    /**
     * 教师UID
     */
    var teacherUid: String? = null
        private set

    /**
     * 当前用户 token
     */
    var token: String? = null
        private set

    /**
     * 角色的http 传输标记
     */
    var roleHttpSymbol: Int? = null
        private set

    // Callers also read these in getter form.
    @JvmName("studentUidOf") fun getStudentUid() = studentUid
    @JvmName("parentUidOf") fun getParentUid() = parentUid
    @JvmName("parentChildUidOf") fun getParentChildUid() = parentChildUid
    @JvmName("teacherUidOf") fun getTeacherUid() = teacherUid
    @JvmName("tokenOf") fun getToken() = token
    @JvmName("roleHttpSymbolOf") fun getRoleHttpSymbol() = roleHttpSymbol

    /**
     * LiveData，token过期
     */
    internal val liveDataForTokenInvalid = MutableLiveData<String?>()

    /**
     * LiveData，账号挤下线
     */
    internal val liveDataForAccountDisplacement = MutableLiveData<String?>()

    /**
     * token失效信号，在主线程分发
     */
    @JvmStatic
    fun tokenInvalid(cause: String? = null) {

        // LiveData setValue must run on the main thread, so from any other thread the write is
        // queued on Dispatchers.Main and happens after this call returns.
        if (AndroidUtils.isInMainThread()) {
            liveDataForTokenInvalid.value = cause
        } else {
            GlobalScope.launch(context = Dispatchers.Main) {
                liveDataForTokenInvalid.value = cause
            }
        }
    }

    /**
     * 挤下线信号，在主线程分发
     */
    @JvmStatic
    fun accountDisplacement(cause: String? = null) {

        if (AndroidUtils.isInMainThread()) {
            liveDataForAccountDisplacement.value = cause
        } else {
            GlobalScope.launch(context = Dispatchers.Main) {
                liveDataForAccountDisplacement.value = cause
            }
        }
    }

    @JvmStatic
    fun setStudentUidObservable(observable: LiveData<String>) {
        // observeForever must be called on the main thread and this subscription is never removed,
        // so registering a second source adds another writer to the same field.
        observable.observeForever {
            studentUid = it
        }
    }

    @JvmStatic
    fun setParentUidObservable(observable: LiveData<String>) {
        observable.observeForever {
            parentUid = it
        }
    }

    @JvmStatic
    fun setParentChildUidObservable(observable: LiveData<String>) {
        observable.observeForever {
            parentChildUid = it
        }
    }

    @JvmStatic
    fun setTeacherUidObservable(observable: LiveData<String>) {
        observable.observeForever {
            teacherUid = it
        }
    }

    @JvmStatic
    fun setTokenObservable(observable: LiveData<String>) {
        observable.observeForever {
            token = it
        }
    }

    @JvmStatic
    fun setRoleHttpSymbolObservable(observable: LiveData<Int>) {
        observable.observeForever {
            roleHttpSymbol = it
        }
    }

    @JvmStatic
    fun observeTokenInvalid(observer: Observer<String?>) {
        // The LiveData keeps its last value, so an observer added after a signal receives that
        // cause at once.
        liveDataForTokenInvalid.observeForever(observer)
    }

    @JvmStatic
    fun observeAccountDisplacement(observer: Observer<String?>) {
        liveDataForAccountDisplacement.observeForever(observer)
    }
}
