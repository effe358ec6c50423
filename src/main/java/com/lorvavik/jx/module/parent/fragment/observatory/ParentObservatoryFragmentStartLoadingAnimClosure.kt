/*
 * Starts the fragment's loading animation when it is still attached. It starts the rotating
 * whirlpool image with two callbacks. The first starts the text whirlpool with a fixed word list,
 * provided the fragment is still attached. The second receives a float fraction and cross-fades
 * two centre icons.
 */
package com.lorvavik.jx.module.parent.fragment.observatory

import android.widget.ImageView
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.widget.TextWhirlpoolView
import com.lorvavik.jx.module.parent.widget.WhirlpoolRotateImage

internal class ParentObservatoryFragmentStartLoadingAnimClosure(private val fragment: ParentObservatoryFragment) : Runnable {
    override fun run() {
        if (!fragment.isDetachedFromActivity) {
            fragment.requireView().findViewById<WhirlpoolRotateImage>(R.id.whirlpoolImage)
                .start({
                    if (!fragment.isDetachedFromActivity) {
                        // Seven entries, two of them empty strings, are handed in this order to
                        // the text whirlpool.
                        val textList = arrayListOf(
                            "年级", "重点", "", "地区", "难点", "", "热度"
                        )
                        fragment.requireView().findViewById<TextWhirlpoolView>(R.id.whirlpoolView)
                            .start(textList)
                    }
                }, { animateFraction: Float ->
                    fragment.requireView().findViewById<ImageView>(R.id.centerIcon2).alpha = animateFraction
                    // The two alphas always sum to 1, so a fraction of 0.25 shows centerIcon2 at
                    // 0.25 and centerIcon1 at 0.75.
                    fragment.requireView().findViewById<ImageView>(R.id.centerIcon1).alpha = 1 - animateFraction
                })
        }
    }
}
