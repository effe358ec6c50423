package com.lorvavik.jx.libmiddle.jpush

import com.lorvavik.cache.Cache
import com.lorvavik.cache.CacheScope
import com.lorvavik.cache.IArchive
import com.lorvavik.cache.IntArchiveSummary

/**
 * Unread counts of the message center while the app runs: the customer-service (kefu) chat's and the pushed
 * messages', and their total that the tabs' red points observe.
 */
object MessageCenterCache {

    private val cache = Cache.Memory("message_center", CacheScope.Global)

    val kfUnreadCountArchive: IArchive<Int> by cache.archive("kf_unread_count", 0)

    val messageUnreadCountArchive: IArchive<Int> by cache.archive("message_unread_count", 0)

    val totalUnreadCountArchive: IArchive<Int> by lazy {
        IntArchiveSummary(arrayOf(kfUnreadCountArchive, messageUnreadCountArchive))
    }
}
