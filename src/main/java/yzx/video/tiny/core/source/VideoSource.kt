/*
 * Base for the source classes: subclasses supply the URI, id() defaults to its string form, and
 * the user agent is resolved again on every read.
 */
package yzx.video.tiny.core.source

import android.net.Uri

import com.google.android.exoplayer2.util.Util

import yzx.video.tiny.TinyVideoInterface
import yzx.video.tiny.lateral.application

/**
 * @see HttpVideoSource
 * @see FileVideoSource
 * @see RawVideoSource
 * @see AssetsVideoSource
 */
abstract class VideoSource {

    /**
     * Null until userAgent is assigned; once set, no fallback is consulted.
     */
    private var ua: String? = null

    /**
     * 唯一标识
     */
    open fun id() = uri.toString()

    /**
     * 媒体数据源
     */
    abstract val uri: Uri

    /**
     * 请求时携带的UA，未设置时使用默认值
     */
    var userAgent: String
        get() = ua ?: TinyVideoInterface.getDefaultUserAgent()
            ?: Util.getUserAgent(application, application.packageName)
        set(value) {
            ua = value
        }
}
