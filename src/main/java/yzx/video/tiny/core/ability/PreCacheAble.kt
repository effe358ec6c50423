/*
 * Contract for a blocking pre-cache of one kind of VideoSource. While doCache runs on one thread,
 * other threads can use cancel and isCaching on the same source.
 */
package yzx.video.tiny.core.ability

import yzx.video.tiny.core.source.VideoSource

interface PreCacheAble<S : VideoSource> {

    /**
     * 进行同步缓存
     * @param approximateSize (资源总长度, 已下载的字节数) -> 目标缓存字节数, 已下载字节数达到该值即视为完成
     * */
    fun doCache(
        source: S,
        approximateSize: (
            contentLength: Long,
            bytesDownloaded: Long) ->
        Long
    ): PreCacheResult

    /**
     * 取消缓存
     * */
    fun cancel(source: S)

    /**
     * 是否正在缓存
     * */
    fun isCaching(source: S): Boolean

}
