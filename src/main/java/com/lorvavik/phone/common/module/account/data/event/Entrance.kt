/*
 * Parcelable enum for the entry point (none, login or register), looked up by its string symbol.
 */
package com.lorvavik.phone.common.module.account.data.event

import android.os.Parcelable
import com.p2m.annotation.module.api.ApiUse
import kotlinx.parcelize.Parcelize

@ApiUse
@Parcelize
enum class Entrance(internal val symbol: String): Parcelable {

    /** 无入口。 */
    NONE("none"),

    /** 登录。 */
    LOGIN("login"),

    /** 注册。 */
    REGISTER("register"),
    ;

    companion object {

        /** 通过 [symbol] 获取实例。 */
        fun from(symbol: String?): Entrance = when(symbol) {
            LOGIN.symbol -> LOGIN
            REGISTER.symbol -> REGISTER
            else -> NONE
        }

    }

}
