/*
 * Image view that switches between drawables from a resource list by alternating two stacked
 * ImageViews, either cross-fading them or swapping their alpha at once.
 */
package com.lorvavik.jx.ocr.view.entry

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

//双图层，渐变显示或者不执行渐变动画
class TwoLayerFadeImageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val iv1 = ImageView(context)
    private val iv2 = ImageView(context)
    private var currentShowingImageView: ImageView? = null
    private var resourceList: List<Int>? = null

    init {
        // iv1 is added last, so it sits on top of iv2.
        addView(iv2, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(iv1, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Clears both layers and hides them, so the next show starts from nothing.
     */
    fun setResourceData(list: List<Int>) {
        resourceList = list
        iv1.setImageBitmap(null)
        iv2.setImageBitmap(null)
        currentShowingImageView = null
        iv1.alpha = 0f
        iv2.alpha = 0f
    }

    fun show(index: Int, anim: Boolean = true) {
        resourceList?.run {
            // Picks the hidden layer: the first call after setResourceData uses iv1, then iv2,
            // then iv1 again.
            val nextShowingImageView =
                if (currentShowingImageView === iv1) {
                    iv2
                } else {
                    iv1
                }
            nextShowingImageView.setImageResource(this[index])
            // Running fades are cancelled first so a quick second call does not leave an old
            // animation changing alpha.
            currentShowingImageView?.animate()?.cancel()
            nextShowingImageView.animate().cancel()
            if (anim) {
                currentShowingImageView?.animate()?.alpha(0f)?.start()
                nextShowingImageView.animate().alpha(1f).start()
            } else {
                currentShowingImageView?.run {
                    alpha = 0f
                }
                nextShowingImageView.run {
                    alpha = 1f
                }
            }
            currentShowingImageView = nextShowingImageView
        }
    }
}
