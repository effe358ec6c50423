/*
 * Extension functions on ImageView that build Glide requests for URLs, bitmaps, drawables,
 * resource ids and GIFs, then load the result into the view. Each function starts a request from
 * the view or its context and may add placeholder and error drawables, a corner-rounding or
 * circle-crop transform, and a disk cache strategy. It then ends with into(this), which starts the
 * asynchronous load. The functions share no state. A newer request into the same view replaces the
 * earlier one, as Glide does for any target.
 */
package com.lorvavik.phone.common.imageloader.ext

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.lorvavik.phone.common.android.GlideRoundTransform
import com.lorvavik.phone.common.android.ext.value

/**
 * 加载图片，错误占位图
 */
fun ImageView.loadImage(
    url: String?,
    radius: Float? = null,
    @DrawableRes errorRes: Int,
    @DrawableRes placeHolderId: Int
): ViewTarget<ImageView, Drawable> {
    // Rounding applies only to a positive radius; null, zero or negative radii take the plain
    // branch. The Float is truncated by toInt, so 12.9f gives 12-pixel corners.
    return if (radius != null && !(radius <= 0)) {
        // This branch binds the request through the view itself, while the other branch uses the
        // view's context.
        Glide.with(this)
            .load(url)
            .error(errorRes)
            .placeholder(placeHolderId)
            .apply(RequestOptions().transform(RoundedCorners(radius.toInt())))
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(this)
    } else {
        // On this path no transform or disk cache strategy is set.
        Glide.with(this.context).load(url).error(errorRes).placeholder(placeHolderId).into(this)
    }
}

/**
 * 加载圆角图片
 */
fun ImageView.loadImage(
    url: String?,
    radius: Float? = null
): ViewTarget<ImageView, Drawable> {
    // Same radius rule as the overload above, without placeholder or error drawables.
    return if (radius != null && !(radius <= 0)) {
        Glide.with(this)
            .load(url)
            .apply(RequestOptions().transform(RoundedCorners(radius.toInt())))
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(this)
    } else {
        // With no positive radius the image is loaded square, with Glide's default options.
        Glide.with(this.context).load(url).into(this)
    }
}
/**
 * 加载不同角圆角图片
 */
fun ImageView.loadImage(
     url:String?,
     tlRadius: Float =0f,
     trRadius: Float =0f,
     blRadius: Float =0f,
     brRadius: Float =0f
     ):ViewTarget<ImageView,Drawable>{
    // GranularRoundedCorners takes top-left, top-right, bottom-right, bottom-left, so brRadius is
    // passed before blRadius to keep each corner in place. With all defaults at 0f the corners
    // stay square.
    return    Glide.with(this)
        .load(url)
        .apply(
            RequestOptions()
                .transform(GranularRoundedCorners(tlRadius, trRadius, brRadius, blRadius))
        ).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(this)
}
/**
 * 圆形图片
 */
fun ImageView.loadCircleImage(url: String?): ViewTarget<ImageView, Drawable> {
    // circleCropTransform crops the image to a circle inscribed in its scaled bounds.
    return Glide.with(this.context).load(url).apply(RequestOptions.circleCropTransform())
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(this)
}

/**
 * 圆形图片
 */
fun ImageView.loadCircleImage(
    url: String,
    @DrawableRes errorRes: Int,
    @DrawableRes placeHolderId: Int
): ViewTarget<ImageView, Drawable> {
    // Unlike the overload above, url is non-null here, and the placeholder and error drawables are
    // shown inside the same view.
    return Glide.with(this.context).load(url)
        .error(errorRes)
        .placeholder(placeHolderId)
        .apply(RequestOptions.circleCropTransform())
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(this)
}

/**
 * 圆形图片
 */
fun ImageView.loadBitmapCircleImage(bitmap: Bitmap?): ViewTarget<ImageView, Drawable> {
    return Glide.with(this.context).load(bitmap).apply(RequestOptions.circleCropTransform())
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(this)
}


/**
 * 加载普通图片
 *
 * @param bitmap 位图
 */
fun ImageView.loadBitmapImage(bitmap: Bitmap?): ViewTarget<ImageView, Drawable> {
    return Glide.with(this.context).load(bitmap).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .into(this)
}

/**
 * 加载本地图片
 *
 * @param localResId 本地图片
 */
fun ImageView.loadImageRes(localResId: Drawable?): ViewTarget<ImageView, Drawable> {
    return Glide.with(this.context).load(localResId).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .into(this)
}

/**
 * 加载GIf
 *
 * @param gifId 本地资源Id
 */
fun ImageView.loadGif(gifId: Int?): ViewTarget<ImageView, GifDrawable> {
    // asGif makes the target hold a GifDrawable, and RESOURCE caches only the decoded resource on
    // disk.
    return Glide.with(this.context).asGif().load(gifId)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(this)

}

/**
 * 加载本地图片
 *
 * @param localResId 本地资源Id
 */
fun ImageView.loadImageRes(localResId: Int?): ViewTarget<ImageView, Drawable> {
    return Glide.with(this.context).load(localResId).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .into(this)
}


/**
 * 加载图片，圆角时用占位图作缩略图
 */
fun ImageView.loadImageUrl(
    url: String?,
    radiusDefault: Float = 0f,
    @DrawableRes placeHolderId: Int
) {
    // Both stay null when the radius is exactly 0f, which sends the call to the first branch
    // below.
    var requestOptions: RequestOptions? = null
    var thumbnailRequest: RequestBuilder<Drawable>? = null
    // Any nonzero radius turns on rounding, a negative one included.
    if (radiusDefault != 0f) {
        requestOptions = RequestOptions().transform(GlideRoundTransform(radiusDefault))
        // The thumbnail loads the placeholder resource itself, center-cropped and rounded with the
        // same radius. While the URL is loading, the view therefore shows a rounded placeholder
        // instead of the square one.
        thumbnailRequest = Glide.with(this.context)
            .load(placeHolderId)
            .apply(RequestOptions().centerCrop().transform(GlideRoundTransform(radiusDefault)))
    }
    // In this branch thumbnailRequest is also null, so no thumbnail is used.
    if (requestOptions == null) {
        Glide.with(this.context)
            .load(url)
            .placeholder(placeHolderId)
            .thumbnail(thumbnailRequest)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(this)
    } else {
        Glide.with(this.context)
            .load(url)
            .placeholder(placeHolderId)
            .apply(requestOptions)
            .thumbnail(thumbnailRequest)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(this)
    }
}


/***
 * 加载圆角圆角图片
 *
 */

fun ImageView.loadRoundCorners(
   app: Context?= null,
    url :String?,
     roundingRadius :Int?,
    @DrawableRes placeHolderId:Int=0

    ) {
    // A passed-in app context takes priority over the view's own context.
    val context  = app ?: context

    context?.let {
        // Returns without starting a request when the activity is finishing, leaving the view as
        // it is.
        if (it is Activity && it.isFinishing)
            return
        if (it is Fragment && it.activity == null)
            return
        if (it is Fragment && it.activity != null && it.activity!!.isFinishing)
            return

        // CenterCrop always runs first. RoundedCorners is chained after it only for a positive
        // radius, so the corners are cut from the already cropped image.
        Glide.with(it)
            .asDrawable()
            .run {
                if (roundingRadius.value() > 0) transform(CenterCrop(), RoundedCorners(roundingRadius.value()))
                else transform(CenterCrop())
            }
            .placeholder(placeHolderId)
            .load(url.value())
            .into(this)
    }
}



/**
 * 加载图片，错误占位图，加载成功后操作
 */
fun ImageView.loadImageUrl(
    url: String?,
    @DrawableRes errorRes: Int,
    @DrawableRes placeHolderId: Int, onSuccessEvent: () -> Unit = {}, onFailedEvent: () -> Unit = {}
) {

    // The listener runs the caller's callbacks and leaves the display work to Glide.
    Glide.with(this.context).load(url).error(errorRes).placeholder(placeHolderId)
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                onFailedEvent()
                // Returning false lets Glide go on and show the error drawable.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                onSuccessEvent()
                // Returning false lets Glide set the loaded drawable into the view as usual.
                return false
            }

        }).into(this)
}
