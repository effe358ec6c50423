/*
 * Marks which of the two sides of an invitation the local party is on.
 */
package com.lorvavik.phone.tuicore

enum class TUIRole {
    /**
     * 邀请方（主叫）
     */
    INVITER,

    /**
     * 被邀请方（被叫）
     */
    INVITEE
}
