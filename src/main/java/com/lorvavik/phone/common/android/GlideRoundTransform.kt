/*
 * A Glide transformation that rounds bitmap corners. equals, hashCode and the disk cache key all
 * derive from the radius, so Glide reuses a cached result only for an equal radius.
 */
package com.lorvavik.phone.common.android

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * 圆角变换，[radius]为圆角半径(px)
 */
class GlideRoundTransform(private val radius: Float) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius.toInt())

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The class id is joined with the radius, so radius 8.0 appends "8.0" to the id.
        messageDigest.update("$ID$radius".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius.hashCode()

    private companion object {
        const val ID = "com.lorvavik.phone.common.android.GlideRoundTransform"
    }
}
