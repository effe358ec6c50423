/*
 * getActualImageSize reads only the image header and the EXIF orientation to report the upright
 * size. getThumbImageSize scales such a size into a box bounded in dp, using the system display
 * density.
 */
package com.lorvavik.phone.im.ui.widget.chatrow

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.media.ExifInterface
import java.io.File

/**
 * 聊天图片的文件、实际尺寸与缩略图尺寸
 */
object OkThumbHelper {

    /** 缩略图最长边（dp） */
    private const val THUMB_MAX_DP = 140

    /** 缩略图最短边（dp），细长图片不至于缩成一条线 */
    private const val THUMB_MIN_DP = 48

    fun getFile(path: String): File = File(path)

    /**
     * 图片在屏幕上显示的尺寸：只解码图片头，并按 EXIF 方向把旋转 90/270 度的图片宽高互换。
     * 解码失败时为 (0, 0)。
     */
    fun getActualImageSize(path: String): ImageSize {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        // A failed decode leaves outWidth and outHeight at -1; clamping turns that into 0.
        val width = options.outWidth.coerceAtLeast(0)
        val height = options.outHeight.coerceAtLeast(0)
        val rotated = try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_270,
                ExifInterface.ORIENTATION_TRANSPOSE, ExifInterface.ORIENTATION_TRANSVERSE -> true
                else -> false
            }
        } catch (e: Exception) {
            // Any failure to read EXIF counts as not rotated.
            false
        }
        return if (rotated) ImageSize(height, width) else ImageSize(width, height)
    }

    /**
     * 按原图比例缩放到最长边 [THUMB_MAX_DP]，最短边不小于 [THUMB_MIN_DP]；宽或高未知（空或不大于 0）时为 null。
     */
    fun getThumbImageSize(width: Int?, height: Int?): ImageSize? {
        if (width == null || height == null || width <= 0 || height <= 0) {
            return null
        }
        // Resources.getSystem gives the device's display metrics, not an activity's.
        val density = Resources.getSystem().displayMetrics.density
        val maxPx = (THUMB_MAX_DP * density).toInt()
        val minPx = (THUMB_MIN_DP * density).toInt()
        // Example at density 2 (max 280 px, min 96 px): 1000×200 scales by 0.28 to 280×56, and the
        // height is raised to 96, so very long or thin images do not keep their ratio.
        val scale = maxPx.toFloat() / maxOf(width, height)
        val thumbWidth = (width * scale).toInt().coerceIn(minPx, maxPx)
        val thumbHeight = (height * scale).toInt().coerceIn(minPx, maxPx)
        return ImageSize(thumbWidth, thumbHeight)
    }
}
