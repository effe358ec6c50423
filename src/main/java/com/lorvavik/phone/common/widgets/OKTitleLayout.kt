/*
 * Inflates a title bar with a back icon and a title text into this frame layout. changeUI lets
 * callers edit one persistent UIInfo, then reapplies all of it to the views.
 */
package com.lorvavik.phone.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lorvavik.phone.common.widgets.skin.OKFrameLayout

class OKTitleLayout constructor(context: Context, attrs: AttributeSet?) :
    OKFrameLayout(context, attrs) {

    val titleTextView: TextView
    val backIcon: ImageView

    init {
        LayoutInflater.from(context).inflate(
            R.layout.common_layout_ok_title_layout,
            this,
            true
        )
        titleTextView = findViewById<TextView>(R.id.title)!!
        backIcon = findViewById<ImageView>(R.id.backIcon)!!
    }

    private val uiInfo = UIInfo()

    /**
     * Because uiInfo is kept between calls, a block only needs to set the fields it changes; each
     * call still rewrites visibility, icon, listener and title.
     */
    fun changeUI(block: UIInfo.() -> Unit) {
        block(uiInfo)

        uiInfo.apply {
            if (showBackArrow) {
                backIcon.visibility = View.VISIBLE
                backIcon.setOnClickListener(object : OnClickListener {
                    override fun onClick(v: View?) {
                        // backArrowPressed is read when the click happens, so a null value makes
                        // the click do nothing.
                        backArrowPressed?.invoke()
                    }
                })
                backIcon.setImageResource(backArrowResource)
            } else {
                backIcon.visibility = View.GONE
            }
            titleTextView.text = titleString ?: ""
        }

    }

    class UIInfo {
        var titleString: String? = null
        /**
         * By default the back arrow is shown with the standard drawable, and a null title shows as
         * empty text.
         */
        var showBackArrow: Boolean = true
        var backArrowPressed: (() -> Unit)? = null
        var backArrowResource = R.drawable.common_arrow_back
    }

}
