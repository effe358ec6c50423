/*
 * Builds ExoPlayer downloaders that write into the shared simple cache, and runs one pre-cache
 * download to its end on the calling thread. doCommonCachingLogic claims the source id in
 * PreCachingData under a lock, then downloads until the caller's target byte count is reached or a
 * cancel flag is seen. It always removes the entry afterwards and maps how the download ended to a
 * PreCacheResult. Both builders fetch through DefaultDataSourceFactory with the source's user
 * agent and write through CacheConfig's sink; they differ only in ProgressiveDownloader versus
 * HlsDownloader.
 */
package yzx.video.tiny.core.ability

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.Downloader
import com.google.android.exoplayer2.offline.ProgressiveDownloader
import com.google.android.exoplayer2.source.hls.offline.HlsDownloader
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import yzx.video.tiny.core.info.CacheConfig
import yzx.video.tiny.core.source.HlsVideoSource
import yzx.video.tiny.core.source.HttpVideoSource
import yzx.video.tiny.core.source.VideoSource
import yzx.video.tiny.lateral.application

fun newHttpDownloader(source: HttpVideoSource): Downloader {
    val item = MediaItem.fromUri(source.uri)
    val dsf = CacheDataSource.Factory().apply {
        setCache(CacheConfig.getSimpleCacheInstance())
        setUpstreamDataSourceFactory(
            DefaultDataSourceFactory(
                application, source.userAgent
            )
        )
        setCacheWriteDataSinkFactory(
            CacheConfig.newCacheWriteDataSink()
        )
    }
    return ProgressiveDownloader(item, dsf)
}

fun newHlsDownloader(source: HlsVideoSource): Downloader {
    val item = MediaItem.fromUri(source.uri)
    val dsf = CacheDataSource.Factory().apply {
        setCache(CacheConfig.getSimpleCacheInstance())
        setUpstreamDataSourceFactory(
            DefaultDataSourceFactory(
                application, source.userAgent
            )
        )
        setCacheWriteDataSinkFactory(
            CacheConfig.newCacheWriteDataSink()
        )
    }
    return HlsDownloader(item, dsf)
}

fun doCommonCachingLogic(
    source: VideoSource,
    approximateSize: (
        contentLength: Long,
        bytesDownloaded: Long) ->
    Long
): PreCacheResult {
    // The check and the insert share one lock, so two threads starting the same source id cannot
    // both register; the second returns Caching without downloading. An unsupported source type
    // throws from error() before anything is put.
    synchronized(PreCachingData) {
        if (PreCachingData[source] != null)
            return PreCacheResult.Caching
        PreCachingData.put(
            source, CachingInfo(
                when (source) {
                    is HttpVideoSource -> newHttpDownloader(source)
                    is HlsVideoSource -> newHlsDownloader(source)
                    else -> error("none support")
                }
            )
        )
    }
    // The entry registered above is read back outside the lock.
    val info = PreCachingData[source]!!
    var taskDone = false
    // 下载总是以异常结束, 由 taskDone 和 cancel 区分结果
    return try {
        // approximateSize is called again on every progress update, so the target may change as
        // contentLength becomes known.
        info.downloader.download { contentLength, bytesDownloaded, _ ->
            if (bytesDownloaded >= approximateSize(contentLength, bytesDownloaded)) {
                // Example: if the callback returns 1,000,000, this runs once at least 1,000,000
                // bytes have arrived. The flag is set before cancelling so that the catch reports
                // Done rather than Cancel.
                taskDone = true
                info.downloader.cancel()
                error("")
            }

            // Polled only inside progress callbacks, so a cancel takes effect at the next update,
            // not at once.
            if (info.cancel) {
                info.downloader.cancel()
                error("")
            }
        }
        // A download that finishes on its own, even below the target, also counts as done.
        // Throwing sends it through the same catch as the other endings.
        taskDone = true
        error("")
    } catch (e: Exception) {
        // The entry is removed on every outcome, so a later doCache for the same id can start
        // again.
        PreCachingData.remove(source)
        // Done takes precedence when both flags are set. Any other exception, including a network
        // failure, yields Error.
        if (taskDone) PreCacheResult.Done else if (info.cancel) PreCacheResult.Cancel else PreCacheResult.Error
    }
}
