/*
 * Wraps a stream URL as both its URI and its id; a null doCache means caching is unspecified.
 */
package yzx.video.tiny.core.source

import android.net.Uri

/**
 * 媒体数据源来自http(s)直播流地址
 */
class HlsVideoSource(val url: String) : VideoSource() {

    /**
     * 是否缓存，null表示未指定
     */
    var doCache: Boolean? = null

    override val uri: Uri = Uri.parse(url)

    override fun id() = url
}
