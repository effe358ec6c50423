/*
 * An image view that plays a looping frame animation only while it is attached to a window and
 * visible. Attaching, detaching and every visibility change start or stop the drawable.
 */
package com.lorvavik.jx.observatory.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.lorvavik.jx.core.R

class RefreshHeaderLoading @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null):
    AppCompatImageView(
    context,
    attrs
) {

    init {
        scaleType = ImageView.ScaleType.FIT_XY
        setImageResource(R.drawable.animation_loading_gray)
    }

    /**
     * The safe cast makes start and stop do nothing when the drawable is not an AnimationDrawable.
     */
    private fun start(){
        (drawable as? AnimationDrawable)?.start()
    }

    private fun stop(){
        (drawable as? AnimationDrawable)?.stop()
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
        // INVISIBLE and GONE both stop the animation, so a hidden loader runs no frame updates.
        if(visibility == View.VISIBLE){
            start()
        }else{
            stop()
        }
    }
}
