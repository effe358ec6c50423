/*
 * Serializable route holder put into launch intents under key_extra, read by Flutter activities.
 */
package com.lorvavik.phone.app.lib.common.flutter

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Flutter页面额外参数
 * 用于调用子类Activity的启动
 */
@Keep
class OKFlutterPageExtra(val route: String) : Serializable {



    companion object {
        const val key_extra = "f_ext"


    }
}
