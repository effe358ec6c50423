/*
 * Ends loading once data has arrived. It stops the whirlpool rotation, then moves the loading
 * centre container toward a point near the top-right corner over 1200 ms. When that move ends, it
 * shows the loaded data. It fills the fragment's shared loadingAnimMoveUpInfo and hands it to
 * ViewUtil.animLayout, and separately starts a 360° rotation with the same duration and
 * interpolator, so the spin and the move run in step.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.lorvavik.jx.core.utils.AppContext
import com.lorvavik.jx.libmiddle.common.utils.SizeComomUtils
import com.lorvavik.jx.libmiddle.fragments.beans.KnowledgePointResponse
import com.lorvavik.jx.libmiddle.fragments.util.ViewUtil
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.widget.WhirlpoolRotateImage

internal class ParentObservatoryFragmentStartLoadingEndAnimClosure(
    private val fragment: ParentObservatoryFragment,
    private val data: KnowledgePointResponse.KnowledgePointsHolder
) :
    Runnable {
    override fun run() {
        if (fragment.isDetachedFromActivity) {
            return
        }

        fragment.requireView().findViewById<WhirlpoolRotateImage>(R.id.whirlpoolImage).stopAnim()

        //loading转动画
        val context = AppContext.getContext()
        // This is the fragment's own object, so every run overwrites the settings left by the
        // previous one.
        val animLayoutInfo = fragment.loadingAnimMoveUpInfo

        // Target width and height come from the container's current laid-out size.
        animLayoutInfo.targetWidth = fragment.requireView().findViewById<FrameLayout>(R.id.loadingCenterContainer)
            .width
        animLayoutInfo.targetHeight = fragment.requireView().findViewById<FrameLayout>(R.id.loadingCenterContainer)
            .height
        // The target centre sits 70 dp in from the right edge and 70 dp down from the top; at
        // density 3 on a 1080 px wide screen that is 210 px, giving (870, 210).
        animLayoutInfo.targetCenterX =
            context.resources.displayMetrics.widthPixels - SizeComomUtils.Dp2Px(context, 70.0)
        animLayoutInfo.targetCenterY = SizeComomUtils.Dp2Px(context, 70.0)
        animLayoutInfo.duration = 1200
        animLayoutInfo.interpolator = DecelerateInterpolator(1.2f)
        animLayoutInfo.cancel = false
        animLayoutInfo.relativeType = 1
        // Detachment is checked again because the fragment may leave its activity during the 1200
        // ms move.
        animLayoutInfo.onEnd = Runnable {
            if (!fragment.isDetachedFromActivity) {
                fragment.showData(data)
            }
        }

        animLayoutInfo.view = fragment.requireView().findViewById<FrameLayout>(R.id.loadingCenterContainer)
        ViewUtil.animLayout(animLayoutInfo)
        // Duration is converted to Long for the view animator, and the shared interpolator makes
        // the rotation ease like the move.
        fragment.requireView().findViewById<FrameLayout>(R.id.loadingCenterContainer).animate().rotation(360f)
            .setDuration(animLayoutInfo.duration.toLong()).setInterpolator(animLayoutInfo.interpolator).start()
    }
}
