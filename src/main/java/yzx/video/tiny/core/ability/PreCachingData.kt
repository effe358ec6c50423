/*
 * Process-wide table of in-progress pre-caches keyed by VideoSource id, so distinct source objects
 * with equal ids share one entry.
 */
package yzx.video.tiny.core.ability

import java.util.concurrent.ConcurrentHashMap
import yzx.video.tiny.core.source.VideoSource

object PreCachingData {
    /**
     * ConcurrentHashMap lets cancel and isCaching read it without taking the lock that
     * doCommonCachingLogic holds on this object.
     */
    private val inCachingSources = ConcurrentHashMap<String, CachingInfo>()

    operator fun get(source: VideoSource): CachingInfo? =
        inCachingSources[source.id()]

    fun put(source: VideoSource, info: CachingInfo) {
        inCachingSources[source.id()] = info
    }

    fun remove(source: VideoSource): CachingInfo? =
        inCachingSources.remove(source.id())

}
