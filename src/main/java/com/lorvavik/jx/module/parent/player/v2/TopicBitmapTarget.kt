/*
 * Adapts a Glide SimpleTarget load to a single lambda. The loaded Bitmap, which may itself be
 * null, is passed on success and null is passed on failure, so the callback must handle a null
 * bitmap.
 */
package com.lorvavik.jx.module.parent.player.v2

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

class TopicBitmapTarget(private val callback: (bitmap: Bitmap?) -> Unit) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
        callback(resource)
    }

    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
        callback(null)
    }
}
