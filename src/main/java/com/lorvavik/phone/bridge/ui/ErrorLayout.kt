/*
 * Provides an error view that inflates its own layout and chooses its message and icon from
 * whether isNetworkAvailable() returns true. It does this once in the constructor and again each
 * time the view is made visible. Callers reach the inflated children through components, mainly
 * retryButton, to attach a retry action. Showing the view again therefore refreshes its state if
 * connectivity changed while it was hidden.
 */
package com.lorvavik.phone.bridge.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvavik.phone.bridge.R
import com.lorvavik.phone.bridge.internal.isNetworkAvailable

class ErrorLayout constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    val components: Components

    init {
        // Inflation must come before the findViewById calls below, which would otherwise return
        // null for every id.
        LayoutInflater.from(context).inflate(R.layout.magic_sdk_error_layout, this, true)

        components = Components(
            this,
            findViewById(R.id.contentLayout),
            findViewById(R.id.iconImageView),
            findViewById(R.id.textTextView),
            findViewById(R.id.retryButton),
        )


        checkNetworkUI()


    }

    /**
     * Only the VISIBLE case rechecks the network, so a view that is hidden and shown again shows
     * the current network state.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            checkNetworkUI()
        }
    }

    /**
     * runCatching discards any exception from the network check or the view lookups, so a failure
     * leaves the previous text and icon in place.
     */
    private fun checkNetworkUI() {
        runCatching {
            if (isNetworkAvailable()) {
                findViewById<TextView>(R.id.textTextView).apply {
                    text = "加载失败"
                }
                findViewById<ImageView>(R.id.iconImageView).apply {
                    setImageResource(R.drawable.magic_sdk_common_state_holder_1)
                }
            } else {

                findViewById<TextView>(R.id.textTextView).apply {
                    text = "世界上最遥远的距离就是没有网"
                }

                findViewById<ImageView>(R.id.iconImageView).apply {
                    setImageResource(R.drawable.ocr_common_ic_network_error)
                }

            }
        }
    }


    public class Components(
        val self: FrameLayout,
        private val content: LinearLayout,
        private val iconImage: ImageView,
        private val textView: TextView,
        val retryButton: TextView,
    )


}
