/*
 * Image helpers: URLs load through Glide with optional rounded corners, and local drawables are
 * set directly.
 */
package com.lorvavik.jx.module.service.utlis

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

/**
 * Loads url into this view; topRadius rounds the top corners, bottomRadius (topRadius unless
 * given) the bottom ones, both in pixels.
 */
fun ImageView.loadImage(url: String?, topRadius: Float = 0f, bottomRadius: Float = topRadius) {
    val request = Glide.with(this).load(url)
    // loadImage(url, 8f) rounds all four corners by 8 px, and loadImage(url, 8f, 0f) rounds only
    // the top; with both radii at zero no transform is added.
    if (topRadius > 0f || bottomRadius > 0f) {
        request.transform(GranularRoundedCorners(topRadius, topRadius, bottomRadius, bottomRadius)).into(this)
    } else {
        request.into(this)
    }
}

/**
 * Shows a local drawable; null clears the view.
 */
fun ImageView.loadImageRes(resId: Int?) {
    // Resource id 0 also clears the view, since no resource has that id.
    if (resId == null || resId == 0) {
        setImageDrawable(null)
    } else {
        setImageResource(resId)
    }
}
