/*
 * Wraps an http(s) URL as the parsed URI and the id, with an optional caching flag that starts
 * unset.
 */
package yzx.video.tiny.core.source

import android.net.Uri

/**
 * 媒体数据源来自http(s)地址
 */
class HttpVideoSource(
    private val url: String
) : VideoSource() {

    /**
     * 是否缓存，null表示未指定
     */
    var doCache: Boolean? = null

    override val uri: Uri = Uri.parse(url)

    override fun id() = url
}
