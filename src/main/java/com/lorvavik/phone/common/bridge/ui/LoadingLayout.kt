/*
 * Inflates a loading view whose image animates only while the view is attached and visible,
 * provided its drawable is an AnimationDrawable. Attaching or setting VISIBLE starts the
 * animation; detaching or setting any other visibility stops it.
 */
package com.lorvavik.phone.common.bridge.ui

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorvavik.phone.common.bridge.R

class LoadingLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    class Components(
        val self: FrameLayout,
        val loadingImageView: ImageView
    )

    val components: Components
    init {
        LayoutInflater.from(context).inflate(R.layout.magic_sdk_loading_layout, this, true)
        components = Components(self = this, loadingImageView = findViewById(R.id.imageView))
    }

    /**
     * The safe cast makes start and stop do nothing when the image has no drawable or its drawable
     * is not frame-based.
     */
    private fun start() {
        (findViewById<ImageView>(R.id.imageView).drawable as? AnimationDrawable)?.start()
    }

    private fun stop() {
        (findViewById<ImageView>(R.id.imageView).drawable as? AnimationDrawable)?.stop()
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
        // INVISIBLE and GONE both stop the animation.
        if (visibility == View.VISIBLE) start()
        else stop()
    }
}
