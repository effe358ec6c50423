/*
 * A compact audio-player widget that inflates its own layout, loads a cover image into a circular
 * view, swaps the play/pause icon, and animates the width of its rounded container between three
 * preset widths. controlCloseButton moves between the widest and middle widths, and
 * controlPlayButton moves between the middle and narrowest. Both update the visibility flags,
 * cancel any running width animation, and change the cube's alpha. Each animation frame writes the
 * new width into the container's layout params and requests a layout.
 */
package com.lorvavik.jx.observatory.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.lorvavik.jx.core.vedioplayer.NiceUtil
import com.lorvavik.jx.observatory.R
import com.lorvavik.ui.resouces.util.dp2px

class AudioPlayCube @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    /**
     * Target container widths: 160dp with the close button shown, 116dp with only the play button,
     * and 50dp collapsed.
     */
    private val button3Width = dp2px(160)
    private val button2Width = dp2px(116)
    private val button1Width = dp2px(50)

    /**
     * Set only by the two control methods. controlPlayButton always resets this to false, and
     * controlCloseButton always sets isPlayButtonShown back to true.
     */
    var isCloseButtonShown = false
        private set

    var isPlayButtonShown = true
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.obser_layout_audio_cube, this, true)
    }

    private var layoutWidthAnim: ValueAnimator? = null
    private val animDuration: Long = 300

    /**
     * Listeners are detached before cancelling so a cancelled animator cannot push one more width
     * into the layout. It runs before every new animation, so only one animator is ever active.
     */
    private fun cancelAnim() {
        layoutWidthAnim?.removeAllUpdateListeners()
        layoutWidthAnim?.removeAllListeners()
        layoutWidthAnim?.cancel()
        layoutWidthAnim = null
    }

    fun setImage(url: String) {
        // The load is posted to the view's queue, so it starts later on the UI thread rather than
        // during this call. The bitmap is requested at 80dp square.
        findViewById<CircleImageView>(R.id.image)!!.post {
            Glide.with(NiceUtil.scanForActivity(context))
                .asBitmap()
                .load(url)
                .placeholder(R.drawable.obser_image_default)
                .override(dp2px(80), dp2px(80))
                .fitCenter()
                .into(findViewById<CircleImageView>(R.id.image)!!)
        }
    }

    fun setPlayButtonState(isPlay: Boolean) {
        findViewById<ImageView>(R.id.playButton)!!
            .setImageResource(if (isPlay) R.drawable.audio_cube_pause else R.drawable.audio_cube_play)
    }

    fun controlCloseButton(show: Boolean) {
        isCloseButtonShown = show
        isPlayButtonShown = true

        cancelAnim()
        val layout: LinearLayout = findViewById<AudioPlayCubeContainer>(R.id.container)!!
        // Starts from the container's current layout width. If that already equals the target, the
        // method returns before changing alpha, but the flags above are already updated.
        val from = layout.layoutParams.width
        val to = if (show) button3Width else button2Width
        if (from == to) return
        alpha = 0.95F
        // For example, showing the close button from the 116dp state animates integers from 116dp
        // to 160dp over 300 ms, speeding up toward the end.
        layoutWidthAnim = ValueAnimator.ofInt(from, to).apply {
            duration = animDuration
            interpolator = AccelerateInterpolator(1.17F)
            addUpdateListener {
                val value: Int = it.animatedValue as Int
                val layout: LinearLayout = findViewById<AudioPlayCubeContainer>(R.id.container)!!
                layout.layoutParams.width = value
                findViewById<AudioPlayCubeContainer>(R.id.container)!!.requestLayout()
            }
            start()
        }
    }

    fun controlPlayButton(show: Boolean) {
        isPlayButtonShown = show
        isCloseButtonShown = false
        cancelAnim()
        val layout: LinearLayout = findViewById<AudioPlayCubeContainer>(R.id.container)!!
        val from = layout.layoutParams.width
        val to = if (show) button2Width else button1Width
        if (from == to) return
        // Collapsing to 50dp dims the cube to 0.65 alpha, and expanding restores 0.95.
        alpha = if (show) 0.95F else 0.65F
        layoutWidthAnim = ValueAnimator.ofInt(from, to).apply {
            duration = animDuration
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                val value: Int = it.animatedValue as Int
                val layout: LinearLayout = findViewById<AudioPlayCubeContainer>(R.id.container)!!
                layout.layoutParams.width = value
                findViewById<AudioPlayCubeContainer>(R.id.container)!!.requestLayout()
            }
            start()
        }
    }

}
