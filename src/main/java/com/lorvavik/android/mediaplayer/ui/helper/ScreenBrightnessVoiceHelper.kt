/*
 * Turns a vertical drag on the panel into a change of window brightness or player volume. The
 * first call of a gesture picks the side from the touch's horizontal fraction, and later calls
 * apply the distance. done() ends the gesture so the next one picks a side again. Both values move
 * by distance over fullLightDistance and are clamped to 0.01..1.
 */
package com.lorvavik.android.mediaplayer.ui.helper

import android.app.Activity
import android.graphics.PointF
import com.lorvavik.android.mediaplayer.ui.OkayVideoPanel
import com.lorvavik.android.mediaplayer.util.getScreenBrightness

class ScreenBrightnessVoiceHelper(
    val panel: OkayVideoPanel,
    val activity: Activity,
) {

    private var enable = true

    private var touchLeft = 0f
    private var touchRight = 0.5f
    /**
     * Defaults to 224 dp in pixels; dragging that far changes brightness or volume by a full 1.0.
     */
    private var fullLightDistance = (224 * activity.resources.displayMetrics.density)
    private var isLeft = false
    private var inSliding = false

    private var onChangeListener: OnChangeListener? = null

    interface OnChangeListener {

        fun onBrightnessProgress(p: Float)

        fun onVoiceProgressRight(p: Float)
    }


    fun setFullLightDistance(distance: Float) {
        fullLightDistance = distance
    }

    fun setOnChangeListener(l: OnChangeListener) {
        this.onChangeListener = l
    }

    fun setTouchRange(left: Float, right: Float) {
        this.touchLeft = left
        this.touchRight = right
    }

    fun onSlidingVertical(downPoi: PointF, distance: Float) {
        if (!enable) return
        if (!inSliding) {

            // With zero width no fraction can be computed, so the gesture stays undecided and this
            // call changes nothing.
            if (panel.width > 0) {

                val percent = downPoi.x / panel.width.toFloat()

                // A touch inside the range adjusts brightness, anywhere else the volume
                isLeft = percent in touchLeft..touchRight
                inSliding = true
                // Re-enters now that inSliding is set, so the first move of the gesture is applied
                // too.
                onSlidingVertical(downPoi, distance)
            }
        } else {
            if (isLeft) {


                // A negative value means the window follows the system setting. It is seeded from
                // the system brightness, scaled from 0..255 to 0..1, or 0 if that is unavailable,
                // before the delta is added.
                if (activity.window.attributes.screenBrightness < 0) {
                    activity.window.attributes.screenBrightness =
                        activity.getScreenBrightness()
                            ?.let {
                                it / 255f
                            } ?: 0f
                }
                // An upward drag gives a negative distance, so the sign is flipped to raise the
                // value; for example, -112 px over 224 px adds 0.5.
                var bri = activity.window.attributes.screenBrightness + (-distance) / fullLightDistance
                if (bri < 0.01f) bri = 0.01f
                else if (bri > 1) bri = 1f

                if (bri != activity.window.attributes.screenBrightness) {
                    val ll = activity.window.attributes
                    ll.screenBrightness = bri
                    activity.window.attributes = ll
                }
                onChangeListener?.onBrightnessProgress(activity.window.attributes.screenBrightness)
            } else {
                var voiceRight: Float = panel.videoView.getVoice() + (-distance) / fullLightDistance

                if (voiceRight < 0.01f) voiceRight = 0.01f
                else if (voiceRight > 1) voiceRight = 1f
                panel.videoView.setVoice(voiceRight)

                onChangeListener?.onVoiceProgressRight(voiceRight)
            }
        }
    }


    fun done() {
        inSliding = false
    }

    fun enable(enable: Boolean) {
        this.enable = enable
        if (!enable) inSliding = false
    }

}
