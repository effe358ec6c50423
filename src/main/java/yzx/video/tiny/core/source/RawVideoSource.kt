package yzx.video.tiny.core.source

import android.net.Uri

/**
 * 媒体数据源来自本地raw文件，如：R.raw.test
 */
class RawVideoSource(private val rawID: Int) : VideoSource() {

    /**
     * The resource id number goes into the uri path, so the same rawID always gives the same id.
     */
    override val uri: Uri = Uri.parse("rawresource:///$rawID")

    override fun id() = "rawresource:///$rawID"
}
