package yzx.video.tiny.core.info

/**
 * 视频画面的宽高(像素)
 */
data class VideoSize(val width: Int, val height: Int)
