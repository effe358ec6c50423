/*
 * Holds process-wide playback settings and hands out the pre-cache handles. Callers set a default
 * user agent and seed the duration and video-size memory caches ahead of playback. Those caches
 * are keyed by source id, and callers can cap their size. The play-time disk cache switch and size
 * limit go straight into CacheConfig. The two pre-cache handles are created once with this object,
 * and the same instances are returned on every call.
 */
package yzx.video.tiny

import androidx.annotation.IntRange
import yzx.video.tiny.core.ability.HlsPreCacheIMPL
import yzx.video.tiny.core.ability.HttpPreCacheIMPL
import yzx.video.tiny.core.ability.PreCacheAble
import yzx.video.tiny.core.info.CacheConfig
import yzx.video.tiny.core.info.DurationMemoryCache as durationMemoryCache
import yzx.video.tiny.core.info.VideoSizeMemoryCache as videoSizeMemoryCache
import yzx.video.tiny.core.info.VideoSize
import yzx.video.tiny.core.source.HlsVideoSource
import yzx.video.tiny.core.source.HttpVideoSource
import yzx.video.tiny.core.source.VideoSource

object TinyVideoInterface {

    private var defaultUserAgent: String? = null

    fun getDefaultUserAgent() = defaultUserAgent

    fun setDefaultUserAgent(ua: String) {
        defaultUserAgent = ua
    }

    fun provideSourceTotalDurationInAdvance(
        source: VideoSource,
        duration: Long
    ) {
        // An existing entry wins: if a duration is already recorded for this source id, the new
        // value is dropped and the cache is not touched.
        if (durationMemoryCache.get(source.id()) != null) return
        durationMemoryCache.save(source.id(), duration)
    }

    fun provideSourceSizeInAdvance(
        source: VideoSource,
        size: VideoSize
    ) {
        if (videoSizeMemoryCache.get(source.id()) != null) return
        videoSizeMemoryCache.save(source.id(), size)
    }

    /**
     * The lower bound of 16 is only an annotation checked by lint; the value is passed on here
     * without any runtime check.
     */
    fun setMaxVideoDurationCacheSize(@IntRange(from = 16L) maxSize: Int) {
        durationMemoryCache.setMaxCacheSize(maxSize)
    }

    fun setMaxVideoSizeCacheSize(@IntRange(from = 16L) maxSize: Int) {
        videoSizeMemoryCache.setMaxCacheSize(maxSize)
    }


    fun enableCacheWhenPlaying(
        enable: Boolean
    ) {
        CacheConfig.enableCacheWhenPlaying = enable
    }

    fun setMaxDiskCacheSizeWhenPlaying(
        max: Long
    ) {
        CacheConfig.maxCacheSize = max
    }

    /**
     * Built eagerly when the object is first used, so both handles exist before any caller asks
     * for them.
     */
    private val httpPreCache = HttpPreCacheIMPL()

    private val hlsPreCache = HlsPreCacheIMPL()

    fun getHttpPreCacheHandle(): PreCacheAble<HttpVideoSource> {
        return httpPreCache
    }

    fun getHlsPreCacheHandle(): PreCacheAble<HlsVideoSource> {
        return hlsPreCache
    }

}
