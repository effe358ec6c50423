/*
 * Holds app-wide video cache settings and lazily builds one shared ExoPlayer SimpleCache, bounded
 * by an LRU evictor, which write sinks reuse.
 */
package yzx.video.tiny.core.info

import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import yzx.video.tiny.lateral.application

object CacheConfig {

    /**
     * 在播放过程中，缓存接下来的一段的视频。
     * Default is `false`.
     */
    var enableCacheWhenPlaying = false

    /**
     * 最多缓存多少字节，默认256M
     */
    var maxCacheSize = 256 * 1024 * 1024L
    @Volatile
    private var simpleCache: SimpleCache ? = null

    /**
     * Synchronized so concurrent callers share one instance; maxCacheSize is read only on the
     * first call, so set it before then.
     */
    @Synchronized
    fun getSimpleCacheInstance(): SimpleCache{
        if (simpleCache == null) {
            // Throws IllegalStateException when the limit is zero or negative.
            check(maxCacheSize > 0)
            simpleCache = SimpleCache(getDefaultCacheDir(), LeastRecentlyUsedCacheEvictor(maxCacheSize), ExoDatabaseProvider(application))
        }
        return simpleCache !!
    }

    fun newCacheWriteDataSink():CacheDataSink.Factory{
        return CacheDataSink.Factory().setCache(getSimpleCacheInstance())
    }
}
