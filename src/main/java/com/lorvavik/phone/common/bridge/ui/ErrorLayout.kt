/*
 * Inflates an error view and fills in its message and icon based on whether the network is
 * available. This happens once when the view is created and again each time it is made visible.
 * Callers reach the inflated children through components, where only self and retryButton are
 * public, so wiring up the retry action is left to them.
 */
package com.lorvavik.phone.common.bridge.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvavik.phone.common.bridge.R
import com.lorvavik.phone.common.bridge.internal.isNetworkAvailable
import com.lorvavik.phone.common.widgets.skin.OKTextView

/**
 * Only the two-argument constructor exists, so code that creates this view directly must pass an
 * AttributeSet, which may be null.
 */
class ErrorLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    class Components(
        val self:FrameLayout,
        private val content: LinearLayout,
        private val iconImage: ImageView,
        private val textView: TextView,
        val retryButton: TextView
    )
    /**
     * Built once in init, after inflation. The retry button is looked up as an OKTextView but
     * exposed as a plain TextView.
     */
    val components:Components
    init {
        LayoutInflater.from(context).inflate(R.layout.magic_sdk_error_layout, this, true)
        val content: LinearLayout = findViewById(R.id.contentLayout)
        val iconImage: ImageView = findViewById(R.id.iconImageView)
        val textView: TextView = findViewById(R.id.textTextView)
        val retryButton: OKTextView = findViewById(R.id.retryButton)

        components = Components(self = this,
            content=content,
            iconImage=iconImage,
            textView=textView,
            retryButton=retryButton)

        checkNetworkUI()
    }
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Refreshes only on VISIBLE, so a connectivity change while the view is hidden shows up
        // the next time it is shown.
        if (visibility==View.VISIBLE){
            checkNetworkUI()
        }
    }
    private fun checkNetworkUI() {
        // Any exception from the network check or the view lookups is caught and dropped, which
        // leaves the previous text and icon in place.
        kotlin.runCatching {
            if (isNetworkAvailable()) {
                findViewById<TextView>(R.id.textTextView).text = "加载失败"
                findViewById<ImageView>(R.id.iconImageView).setImageResource(R.drawable.magic_sdk_common_state_holder_1)
            } else {
                findViewById<TextView>(R.id.textTextView).text = "世界上最遥远的距离就是没有网"
                findViewById<ImageView>(R.id.iconImageView).setImageResource(R.drawable.ocr_common_ic_network_error)
            }
        }
    }
}
