/*
 * Module event interface whose only member returns an unread count as an Int.
 */
package com.lorvavik.phone.common.module.message

import com.p2m.annotation.module.api.ApiEvent

@ApiEvent
interface CommonMessageEvent {

    fun getUnreadCount(): Int

}
