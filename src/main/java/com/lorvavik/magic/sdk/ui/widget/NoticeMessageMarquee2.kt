/*
 * Shows one message at a time and rolls the next one up into place, alternating between two
 * TextViews that are added to and removed from the messageContent container. start shows the first
 * entry and, when there is more than one, starts a repeating timer whose ticks call onTickEvent.
 * Each roll fills the idle view with the next entry and slides both views upward. When the roll
 * ends, it detaches the old view and advances currentIndex. The running and pause flags gate ticks
 * and animation updates, and stop resets the index, translations and container.
 */
package com.lorvavik.magic.sdk.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.lorvavik.magic.sdk.R
import com.lorvavik.magic.sdk.internal.cancel2

class NoticeMessageMarquee2(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val messageList = ArrayList<String>()

    private var currentIndex: Int = 0
    private var timer: CountDownTimer? = null
    private var rollAnimator: ValueAnimator? = null
    private var running: Boolean = false
    private var pause: Boolean = false

    /**
     * Wraps to 0 after the last entry, so with 3 messages an index of 2 gives 0.
     */
    private val getNextIndex: Int
        get() = if (currentIndex + 1 >= messageList.size) 0 else currentIndex + 1

    private val messageText1: TextView
    private val messageText2: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.magic_sdk_layout_notice_marquee2, this, true)
        // Both text views must be looked up before they are detached from the container
        messageText1 = findViewById(R.id.messageText1)!!
        messageText2 = findViewById(R.id.messageText2)!!
        // The container starts empty; only start and onTickEvent add views to it.
        findViewById<FrameLayout>(R.id.messageContent)!!.removeAllViews()
    }

    fun set(list: List<String>) {
        stop()
        messageList.clear()
        messageList.addAll(list)
    }

    fun start() {
        stop()
        // With no messages nothing is shown and running stays false.
        if (messageList.isEmpty()) return
        running = true
        pause = false
        messageText1.text = messageList.getOrNull(0)
        findViewById<FrameLayout>(R.id.messageContent)!!.addView(messageText1)
        if (messageList.size > 1) {
            // A countdown of Long.MAX_VALUE with a 3500 ms interval acts as a repeating timer
            // that, in practice, never reaches onFinish.
            timer = object : CountDownTimer(Long.MAX_VALUE, 3500) {
                // The first tick fires right away; skip it so the first message stays a full interval
                private var first = true
                override fun onTick(millisUntilFinished: Long) {
                    // Comparing with timer ignores ticks from a timer that stop or a later start
                    // has already replaced.
                    if (running && timer == this && !pause)
                        if (first) first = false else onTickEvent()
                }

                override fun onFinish() {}
            }.apply {
                start()
            }
        }
    }

    fun pause() {
        // Only suppresses ticks, so a roll already in progress still completes.
        pause = true
    }

    fun resume() {
        pause = false
    }

    fun stop() {
        running = false
        pause = false
        rollAnimator.cancel2()
        rollAnimator = null
        timer?.cancel()
        timer = null
        currentIndex = 0
        messageText1.translationY = 0f
        messageText2.translationY = 0f
        findViewById<FrameLayout>(R.id.messageContent)?.removeAllViews()
    }

    private fun onTickEvent() {
        // A roll that is still running, or a container that does not hold exactly one view, means
        // the previous roll has not finished, so it is passed to cancel2 before the new one
        // starts.
        if ((rollAnimator?.isRunning ?: false)
            || findViewById<FrameLayout>(R.id.messageContent)!!.childCount != 1
        ) {
            rollAnimator.cancel2()
        }
        val currentView =
            findViewById<FrameLayout>(R.id.messageContent)!!.getChildAt(0) as TextView
        val pendingView = if (currentView == messageText1) messageText2 else messageText1
        pendingView.text = messageList[getNextIndex]
        val textBound = Rect()
        // The height of one sample glyph serves as the line height.
        pendingView.paint.getTextBounds("呵", 0, 1, textBound)
        val lineHeight = textBound.height()
        val currentViewHeight = currentView.measuredHeight
        val currentViewWidth = currentView.measuredWidth

        // Text wider than the current view wraps to two lines
        var pendingViewHeight = lineHeight
        if (pendingView.paint.measureText(
                pendingView.text,
                0,
                pendingView.text.length
            ) > currentViewWidth
        ) {
            pendingViewHeight = lineHeight * 2 + pendingView.lineSpacingExtra.toInt()
        }
        // Moves the estimate halfway toward the current view's height: pending 40 and current 60
        // give 40 - (-20 / 2) = 50.
        pendingViewHeight -= (pendingViewHeight - currentViewHeight) / 2

        val currentViewOutDeltaY = -currentView.bottom.toFloat()
        // The start offset is the estimated height plus 2 dp, for example 50 + 2 * 3 = 56 px at
        // density 3.
        val pendingViewInDeltaY =
            pendingViewHeight + 2 * resources.displayMetrics.density

        pendingView.translationY = pendingViewInDeltaY
        findViewById<FrameLayout>(R.id.messageContent)!!.addView(pendingView)
        val anim = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            interpolator = DecelerateInterpolator(1.2f)
            addUpdateListener {
                // After stop, updates are ignored so the translations that stop reset to 0 stay in
                // place.
                if (!running) return@addUpdateListener
                val progress = it.animatedValue as Float
                // The outgoing view rises by 90% of its bottom offset while the incoming one
                // reaches its resting place at progress 1.
                currentView.translationY = currentViewOutDeltaY * progress * 0.9f
                pendingView.translationY = pendingViewInDeltaY * (1 - progress)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (!running) return
                    findViewById<FrameLayout>(R.id.messageContent)!!.removeView(currentView)
                    currentView.translationY = 0f
                    currentView.text = ""
                    // The index advances only once the roll completes, so the next tick reads the
                    // entry after the one now shown.
                    currentIndex = getNextIndex
                }
            })
            start()
        }
        rollAnimator = anim
    }

}
