/*
 * Inflates a title bar into this FrameLayout and lets callers reconfigure it through a UIInfo
 * object that is kept for the view's lifetime. changeUI runs the caller's block on that object and
 * then re-applies every setting to the back icon and title views, so settings from earlier calls
 * persist unless the block overwrites them.
 */
package com.lorvavik.jx.ocr.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorvavik.jx.ocr.R

class OcrOKTitleLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val uiInfo: UIInfo = UIInfo()
    val titleTextView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.ocr_layout_ok_title_layout, this, true)
        titleTextView = findViewById(R.id.title)!!
    }

    fun changeUI(block: UIInfo.() -> Unit) {
        uiInfo.block()

        with(uiInfo) {
            if (showBackArrow) {
                findViewById<ImageView>(R.id.backIcon)!!.visibility = View.VISIBLE
                // The lambda reads backArrowPressed at click time, so a later change to it takes
                // effect; when it is null a click does nothing.
                findViewById<ImageView>(R.id.backIcon)!!.setOnClickListener { backArrowPressed?.invoke() }
                // Only the default arrow drawable gets an 8dp right padding; any other resource
                // gets zero right padding, with left, top and bottom padding kept.
                if (backArrowResource == R.drawable.ocr_common_arrow_back) {
                    findViewById<ImageView>(R.id.backIcon)!!.setPadding(findViewById<ImageView>(R.id.backIcon)!!.paddingLeft, findViewById<ImageView>(R.id.backIcon)!!.paddingTop,
                            findViewById<ImageView>(R.id.backIcon)!!.context.dp2px(8), findViewById<ImageView>(R.id.backIcon)!!.paddingBottom)
                } else {
                    findViewById<ImageView>(R.id.backIcon)!!.setPadding( findViewById<ImageView>(R.id.backIcon)!!.paddingLeft, findViewById<ImageView>(R.id.backIcon)!!.paddingTop,
                            0, findViewById<ImageView>(R.id.backIcon)!!.paddingBottom)
                }
                findViewById<ImageView>(R.id.backIcon)!!.setImageResource(backArrowResource)
            } else {
                findViewById<ImageView>(R.id.backIcon)!!.visibility = View.GONE
            }
            // A null title clears the text rather than keeping the old one.
            findViewById<TextView>(R.id.title)!!.text = titleString ?: ""
        }
    }

    class UIInfo {

        var titleString: String? = null

        var showBackArrow: Boolean = true

        var backArrowResource: Int = R.drawable.ocr_common_arrow_back

        var backArrowPressed: (() -> Unit)? = null
    }
}
