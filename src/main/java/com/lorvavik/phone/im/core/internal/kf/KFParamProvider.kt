/*
 * Holds the login settings for one client and derives protocol strings from the client type, and
 * each derived value is recomputed on every read.
 */
package com.lorvavik.phone.im.core.internal.kf

import com.lorvavik.phone.im.core.IMLoginClientType
import com.lorvavik.phone.im.core.IMLoginClientType.PHONE_PARENT
import com.lorvavik.phone.im.core.IMLoginClientType.PHONE_STUDENT

data class KFParamProvider(
    /** 登录客户端类型 */
    val loginClientType: IMLoginClientType,
    val socketUrl: String,
    val uid: Long,
    val uname: String,
    val token: String,
    val historyUrl: String
) {

    val loginType: String
        get() = when (loginClientType) {
            PHONE_STUDENT,
            PHONE_PARENT -> {
                /*
                登录类型
                 */
                "2"
            }
        }

    val userType: String
        get() = when (loginClientType) {
            PHONE_STUDENT -> "2"
            PHONE_PARENT -> "3"
        }

    val role: String
        get() = when (loginClientType) {
            PHONE_STUDENT -> "S"
            PHONE_PARENT -> "P"
        }

    val tty: String
        get() = when (loginClientType) {
            PHONE_STUDENT -> "3"
            PHONE_PARENT -> "4"
        }

    val messageRole: String
        get() = role
}
