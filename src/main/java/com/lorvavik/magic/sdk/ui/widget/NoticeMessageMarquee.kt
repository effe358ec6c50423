/*
 * Scrolls a list of strings horizontally, one at a time, inside the inflated messageContent
 * container. start attaches a single TextView for the current entry, then, after a post, runs
 * startMarquee, which plays three animators in sequence on that view. When the set ends, the index
 * advances with wrap-around, a view for the next entry replaces the old one, and the cycle
 * repeats. The running flag and currentAnimIndex are shared by these calls, and stop (also called
 * by set) resets both and empties the container.
 */
package com.lorvavik.magic.sdk.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvavik.magic.sdk.R

@Deprecated("白写了, 交互不是这样, 留着当纪念")
class NoticeMessageMarquee(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val marqueeList = ArrayList<String>(4)

    /**
     * Holds the three phases for the view now on screen, and is null while stopped.
     */
    private var animator: AnimatorSet? = null
    private var currentAnimIndex: Int = 0
    private var running: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.magic_sdk_layout_notice_marquee, this, true)
    }

    fun set(list: List<String>) {
        stop()
        marqueeList.clear()
        marqueeList.addAll(list)
    }

    fun start() {
        stop()
        running = true
        attachCurrentChild()
        // Posted so the container has been laid out and has a real width by the time startMarquee
        // reads it.
        post {
            if (running) startMarquee()
        }
    }

    fun stop() {
        running = false
        // Listeners are removed before cancel so the end callback fired by cancelling does not
        // advance the index and schedule another cycle.
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
        currentAnimIndex = 0
        findViewById<LinearLayout>(R.id.messageContent)!!.removeAllViews()
    }

    private fun startMarquee() {
        if (marqueeList.isEmpty()) return

        val child = findViewById<LinearLayout>(R.id.messageContent)!!.getChildAt(0) ?: return
        // This is the exact text width set in getMessageTextView, not a measured size.
        val childW = child.layoutParams.width.toFloat()
        val parentW = findViewById<LinearLayout>(R.id.messageContent)!!.width.toFloat()
        // Slides the view from the container's right edge to its left edge over 4 seconds.
        val outAnim = ValueAnimator.ofFloat(parentW, 0f).apply {
            interpolator = LinearInterpolator()
            addUpdateListener {
                child.translationX = it.animatedValue as Float
            }
            duration = 4000
        }
        // Changes nothing and only holds the view still for 2 seconds.
        val stayAnim = ValueAnimator.ofInt(0, 0).apply {
            duration = 2000
        }
        val inAnim = ValueAnimator.ofFloat(0f, -childW).apply {
            interpolator = LinearInterpolator()
            addUpdateListener {
                child.translationX = it.animatedValue as Float
            }
            // Scales the exit time so both slides move at the same speed: parentW 1000 and childW
            // 500 give 4000 / 1000 * 500 = 2000 ms.
            duration = (outAnim.duration / parentW * childW).toLong()
        }
        animator = AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // The view was added with alpha 0, so it only shows once the sequence begins.
                    child.alpha = 1f
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (running && marqueeList.isNotEmpty()) {
                        // With three entries the index runs 0, 1, 2, 0.
                        currentAnimIndex++
                        if (currentAnimIndex >= marqueeList.size) currentAnimIndex = 0

                        attachCurrentChild()
                        post {
                            if (running) startMarquee()
                        }
                    }
                }
            })
            playSequentially(outAnim, stayAnim, inAnim)
            start()
        }
    }

    private fun attachCurrentChild() {
        findViewById<LinearLayout>(R.id.messageContent)!!.removeAllViews()
        val text = marqueeList.getOrNull(currentAnimIndex)
        // A blank or missing entry leaves the container empty, so startMarquee finds no child and
        // the cycle stops there.
        if (running && text != null && text.isNotBlank())
            findViewById<LinearLayout>(R.id.messageContent)!!.addView(
                getMessageTextView(text).apply {
                    alpha = 0f
                }
            )
    }

    private fun getMessageTextView(text: String): TextView {
        return TextView(context).apply {
            textSize = 14f
            setTextColor(Color.parseColor("#999999"))
            setSingleLine()
            // The width is fixed to the measured text width so startMarquee can read it from
            // layoutParams.
            layoutParams =
                FrameLayout.LayoutParams(paint.measureText(text).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            setText(text)
        }
    }

}
