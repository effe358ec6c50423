/*
 * Holds one process-wide LiveEvent of Int, made once by LiveEvent.delegate on this singleton.
 */
package com.lorvavik.phone.teacher.module.mine.utils

import com.p2m.core.event.LiveEvent

/**
 * The teacher's unread count, as the mine module hands it on to the main screen's tab.
 */
object UnreadCountUtils {

    val unreadCountMediatorEvent: LiveEvent<Int> by LiveEvent.delegate()
}
