/*
 * Inflates an error view whose message and icon depend on whether the network is available when it
 * is built or made visible. Components wraps the inflated children so callers can reach the root
 * and the retry button. The content, icon and text views stay private there. checkNetworkUI runs
 * again each time the view turns VISIBLE. runCatching swallows any exception from the network
 * check or the view lookups, leaving the previous text and icon in place.
 */
package com.lorvavik.magic.sdk.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvavik.magic.sdk.R
import com.lorvavik.magic.sdk.internal.isNetworkAvailable

class ErrorLayout constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    val components: Components
    init {
        LayoutInflater.from(context).inflate(R.layout.magic_sdk_error_layout, this, true)

        components = Components(
            this,
            this.findViewById(R.id.contentLayout)!!,
            this.findViewById(R.id.iconImageView)!!,
            this.findViewById(R.id.textTextView)!!,
            this.findViewById(R.id.retryButton)!!
        )

        checkNetworkUI()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Only a switch to VISIBLE refreshes the state; hiding keeps the last message.
        if (visibility == View.VISIBLE) {
            checkNetworkUI()
        }
    }

    private fun checkNetworkUI() {
        runCatching {
            // With a network the general failure text and holder image show; without one the
            // offline text and network-error icon show.
            if (isNetworkAvailable()) {
                this.findViewById<TextView>(R.id.textTextView)!!.run {
                    text = "加载失败"
                }
                this.findViewById<ImageView>(R.id.iconImageView)!!.run {
                    setImageResource(R.drawable.magic_sdk_common_state_holder_1)
                }
            } else {
                this.findViewById<TextView>(R.id.textTextView)!!.run {
                    text = "世界上最遥远的距离就是没有网"
                }
                this.findViewById<ImageView>(R.id.iconImageView)!!.run {
                    setImageResource(R.drawable.ocr_common_ic_network_error)
                }
            }
        }
    }

    class Components constructor(
        val self: FrameLayout,
        private val content: LinearLayout,
        private val iconImage: ImageView,
        private val textView: TextView,
        val retryButton: TextView
    )
}
