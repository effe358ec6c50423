/*
 * A full-screen error page with back and retry buttons and a tip that depends on network state. It
 * inflates its layout, adds it as its only child and wires the back button to finish the hosting
 * activity. Each time it is attached or made visible, it resets the icon and picks the tip text
 * again, so the message matches the network at that moment.
 */
package com.lorvavik.ui.resouces.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.util.getActivityFromContext
import com.lorvavik.ui.resouces.util.isNetworkAvailable

class CommonErrorPage : FrameLayout {

    private val contentView: View
    private val btn_back: View
    private val btn_retry: View
    private val tv_tip: TextView
    private val icon: ImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflated with attachToRoot false and then added explicitly, so contentView refers to the
        // inflated root rather than to this.
        contentView = LayoutInflater.from(context).inflate(R.layout.common_error_page, this, false)

        btn_back = contentView.findViewById(R.id.btn_back)!!
        btn_retry = contentView.findViewById(R.id.btn_retry)!!
        icon = contentView.findViewById(R.id.icon)!!
        tv_tip = contentView.findViewById(R.id.tv_tip)!!

        addView(contentView)

        // The default back action finishes the activity found from the context and does nothing if
        // none is found; setBackBtnClickListener replaces it.
        btn_back.setOnClickListener {
            val act = context.getActivityFromContext()
            act?.finish()
        }

        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.CommonErrorPage)
            // The back button is hidden unless the attribute enables it.
            val showBack = array.getBoolean(R.styleable.CommonErrorPage_cep_showBackBtn, false)
            setBackBtnVisibility(showBack)
            array.recycle()
        }
    }

    /**
     * Does not call setBackBtnVisibility, so the back button keeps the visibility set in the
     * layout.
     */
    constructor(context: Context) : super(context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.common_error_page, this, false)

        btn_back = contentView.findViewById(R.id.btn_back)!!
        btn_retry = contentView.findViewById(R.id.btn_retry)!!
        icon = contentView.findViewById(R.id.icon)!!
        tv_tip = contentView.findViewById(R.id.tv_tip)!!

        addView(contentView)

        btn_back.setOnClickListener {
            val act = context.getActivityFromContext()
            act?.finish()
        }
    }

    fun setBackBtnVisibility(show: Boolean) {
        btn_back.visibility = if (show) VISIBLE else GONE
    }

    fun setRetryClickListener(l: OnClickListener) {
        btn_retry.setOnClickListener(l)
    }

    private fun set() {
        icon.setImageResource(R.drawable.common_load_error)

        // Chooses between two fixed tip strings by whether a network is available when this runs.
        if (isNetworkAvailable()) {
            tv_tip.text = "加载失败"
        } else {
            tv_tip.text = "世界上最遥远的距离就是没有网"
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        set()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // Only a change to VISIBLE refreshes the content, so hiding the page does not check the
        // network.
        if (visibility == VISIBLE) {
            set()
        }
    }

    fun setBackBtnClickListener(l: OnClickListener) {
        btn_back.setOnClickListener(l)
    }
}
