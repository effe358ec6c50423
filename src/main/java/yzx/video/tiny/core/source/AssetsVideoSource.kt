package yzx.video.tiny.core.source

import android.net.Uri

/**
 * 媒体数据源来自本地asset
 */
class AssetsVideoSource(private val assetFileName: String) : VideoSource() {

    /**
     * The same string is returned by id(), so two sources for one asset name share an identity.
     */
    override val uri: Uri = Uri.parse("asset:///$assetFileName")

    override fun id() = "asset:///$assetFileName"
}
