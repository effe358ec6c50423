/*
 * Adapts the shared pre-cache logic to progressive HTTP sources. doCache blocks on the common
 * download, while cancel and isCaching look up the global PreCachingData table by source id.
 */
package yzx.video.tiny.core.ability

import yzx.video.tiny.core.source.HttpVideoSource

class HttpPreCacheIMPL : PreCacheAble<HttpVideoSource> {


    override fun doCache(
        source: HttpVideoSource,
        approximateSize: (
            contentLength: Long,
            bytesDownloaded: Long
        ) -> Long
    ): PreCacheResult {
        return doCommonCachingLogic(source, approximateSize)
    }

    override fun cancel(source: HttpVideoSource) {
        // Only raises a flag; the download stops at its next progress callback, and nothing
        // happens if the id has no entry.
        PreCachingData[source]?.cancel = true
    }

    override fun isCaching(source: HttpVideoSource): Boolean {
        return PreCachingData[source] != null
    }

}
