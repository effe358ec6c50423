/*
 * Login state that mirrors Role and adds NONE for logged out. It converts to and from Role, string
 * symbols and HTTP codes, and NONE maps to no role.
 */
package com.lorvavik.phone.common.module.account.data.event

import com.p2m.annotation.module.api.ApiUse

@ApiUse
enum class LoginStatus {
    /** 学生/孩子。 */
    STUDENT,

    /** 家长。 */
    PARENT,

    /** 教师。 */
    TEACHER,

    /** 学管。 */
    PT,

    /** 无。 */
    NONE;

    /** 获取其字面值。 */
    internal val symbol: String? get() = loggedRole?.symbol

    /** 已登录身份。 */
    val loggedRole: Role? get() = when(this) {
        STUDENT -> Role.STUDENT
        PARENT -> Role.PARENT
        TEACHER -> Role.TEACHER
        PT -> Role.PT
        // NONE is the only status without a role, so requireLoggedRole throws for it.
        NONE -> null
    }

    /** 已登录身份，未登录时抛出异常。 */
    val requireLoggedRole: Role get() = loggedRole ?: error("当前未登录！")

    companion object {

        /** 通过 [symbol] 获取实例。 */
        fun from(symbol: String?): LoginStatus = Role.from(symbol).let {
            // Role.from returns null for a null or unknown symbol, which the else branch turns
            // into NONE.
            when(it) {
                Role.STUDENT -> STUDENT
                Role.PARENT -> PARENT
                Role.TEACHER -> TEACHER
                Role.PT -> PT
                else -> NONE
            }
        }

        // Matches Role.httpSymbol codes, so 2 gives STUDENT and 8 gives PT; null or any other code
        // gives NONE.
        fun fromHttp(symbol: Int?): LoginStatus = when(symbol) {
            Role.STUDENT.httpSymbol -> STUDENT
            Role.PARENT.httpSymbol -> PARENT
            Role.TEACHER.httpSymbol -> TEACHER
            Role.PT.httpSymbol -> PT
            else -> NONE
        }

    }

}
