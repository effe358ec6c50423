/*
 * Inflates a loading view and drives the AnimationDrawable on its image. Attaching to a window or
 * turning VISIBLE starts the animation. Detaching or any other visibility stops it. Components
 * exposes the root and the image view to callers.
 */
package com.lorvavik.magic.sdk.ui

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorvavik.magic.sdk.R

class LoadingLayout constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    val components: Components
    init {
        LayoutInflater.from(context).inflate(R.layout.magic_sdk_loading_layout, this, true)

        components = Components(
            this,
            this.findViewById(R.id.imageView)!!
        )
    }

    private fun start() {
        findViewById<ImageView>(R.id.imageView)!!.run {
            // If the drawable is missing or not an AnimationDrawable, the cast gives null and
            // start does nothing instead of throwing.
            val anim = drawable as? AnimationDrawable
            anim?.start()
        }
    }

    private fun stop() {
        findViewById<ImageView>(R.id.imageView)!!.run {
            val anim = drawable as? AnimationDrawable
            anim?.stop()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            start()
        } else {
            stop()
        }
    }

    class Components constructor(
        val self: FrameLayout,
        val loadingImageView: ImageView
    )
}
