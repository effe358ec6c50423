/*
 * Loads a call screen's image with Glide, bound to the given context's lifecycle, using one
 * drawable for both the placeholder and error slots.
 */
package com.lorvavik.phone.tui.trtccalling.model.util

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

object ImageLoader {

    /**
     * Loads [url] into [imageView]; [errorResId] shows while loading and when there is no image.
     */
    @JvmStatic
    fun loadImage(context: Context, imageView: ImageView, url: String?, @DrawableRes errorResId: Int) {
        Glide.with(context).load(url).placeholder(errorResId).error(errorResId).into(imageView)
    }
}
