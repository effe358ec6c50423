/*
 * Parcelable enum of user roles, each with a string symbol and derived HTTP and web integer codes.
 * Companion lookups map symbols back to roles and return null when nothing matches.
 */
package com.lorvavik.phone.common.module.account.data.event

import android.os.Parcelable
import com.p2m.annotation.module.api.ApiUse
import kotlinx.parcelize.Parcelize

@ApiUse
@Parcelize
enum class Role(internal val symbol: String): Parcelable {

    /** 学生/孩子。 */
    STUDENT("student"),

    /** 家长。 */
    PARENT("parent"),

    /** 教师。 */
    TEACHER("teacher"),

    /** 学管。 */
    PT("PT"),
    ;

    /** 获取 HTTP 中的标识。 */
    val httpSymbol: Int get() = when(this){
        // Keep these codes distinct, because fromHttp and LoginStatus.fromHttp take the first
        // branch whose code is equal.
        PT -> 8
        STUDENT -> 2
        PARENT -> 3
        TEACHER -> 1
    }

    val webSymbol: Int? get() = when(this) {
        STUDENT -> 1
        PARENT -> 0
        // Only student and parent have a web code; teacher and PT return null.
        TEACHER, PT -> null
    }

    companion object {

        /** 通过 [symbol] 获取实例。 */
        fun from(symbol: String?): Role? = when(symbol) {
            // Matching is exact and case-sensitive, so "pt" returns null while "PT" returns PT.
            STUDENT.symbol -> STUDENT
            PARENT.symbol -> PARENT
            TEACHER.symbol -> TEACHER
            PT.symbol -> PT
            else -> null
        }

        /** 通过 [symbol] 获取实例。 */
        fun fromHttp(symbol: Int?): Role? = when(symbol) {
            STUDENT.httpSymbol -> STUDENT
            PARENT.httpSymbol -> PARENT
            TEACHER.httpSymbol -> TEACHER
            PT.httpSymbol -> PT
            else -> null
        }

    }

}
