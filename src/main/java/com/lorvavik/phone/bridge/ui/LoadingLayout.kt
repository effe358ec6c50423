/*
 * Provides a loading view whose inflated image runs its drawable as a frame animation. The
 * animation starts when the view is attached to a window or made visible. It stops when the view
 * is detached or given any other visibility. Only an AnimationDrawable is started or stopped, and
 * any other drawable is left alone.
 */
package com.lorvavik.phone.bridge.ui

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorvavik.phone.bridge.R

class LoadingLayout constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.magic_sdk_loading_layout, this, true)

    }

    private fun start() {
        val iv = this.findViewById<ImageView>(R.id.imageView)

        // The type check means the start and stop calls do nothing when the image holds a static
        // drawable.
        iv.drawable.apply {
            if (this is AnimationDrawable) {
                start()
            }
        }

    }

    private fun stop() {
        val iv = this.findViewById<ImageView>(R.id.imageView)
        iv.drawable.apply {
            if (this is AnimationDrawable) {
                stop()
            }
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


    /**
     * Property initializers and init blocks run in the order they are written, so this lookup
     * finds the image only because the init block above has already inflated the layout.
     */
    val components: Components = let {
        val findViewById = findViewById<ImageView>(R.id.imageView)

        Components(
            this,
            findViewById
        )

    }


    public class Components(
        val self: FrameLayout,
        val loadingImageView: ImageView
    )

}
