/*
 * Shows a retry page made of a separately inflated content view holding a back button, a retry
 * button, an icon and a tip text. Both constructors make the back button finish the hosting
 * activity, and the XML constructor also reads whether that button shows, hidden by default. Each
 * time the page attaches or becomes visible, the icon and tip are refreshed from the current
 * network state.
 */
package com.lorvavik.phone.app.lib.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorvavik.phone.app.lib.common.R
import com.lorvavik.phone.app.lib.common.utils.getActivityFromContext
import com.lorvavik.phone.common.utils.NetUtils
import com.lorvavik.phone.common.widgets.skin.OKTextView

/**
 * 通用重试页面
 */
class CommonErrorPage : FrameLayout {
    private val contentView: View
    private val buttonBack: View
    private val buttonRetry: OKTextView
    private val icon: ImageView
    private val tv_tip: TextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflated with attachToRoot false and then added explicitly, so contentView is the
        // inflated root rather than this frame.
        contentView = LayoutInflater.from(context).inflate(R.layout.common_error_page, this, false)
        buttonBack = contentView.findViewById(R.id.btn_back)!!
        buttonRetry = contentView.findViewById(R.id.btn_retry)!!
        icon = contentView.findViewById(R.id.icon)!!
        tv_tip = contentView.findViewById(R.id.tv_tip)!!
        addView(contentView)

        buttonBack.setOnClickListener {
             // If the context does not resolve to an activity, the click does nothing.
             context.getActivityFromContext()?.finish()
        }

        attrs?.let {
            val attrsArray = context.obtainStyledAttributes(it, R.styleable.CommonErrorPage)
            setBackBtnVisibility(attrsArray.getBoolean(R.styleable.CommonErrorPage_cep_showBackBtn, false))
            attrsArray.recycle()
        }

    }

    constructor(context: Context) : super(context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.common_error_page, this, false)
        buttonBack = contentView.findViewById(R.id.btn_back)!!
        buttonRetry = contentView.findViewById(R.id.btn_retry)!!
        icon = contentView.findViewById(R.id.icon)!!
        tv_tip = contentView.findViewById(R.id.tv_tip)!!
        addView(contentView)

        buttonBack.setOnClickListener {
            context.getActivityFromContext()?.finish()
        }

    }

    /**
     * 是否显示顶部返回按钮
     */
    fun setBackBtnVisibility(show: Boolean) {
        buttonBack.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setRetryClickListener(l: OnClickListener) {
        buttonRetry.setOnClickListener(l)
    }

    private fun set() {
        icon.setImageResource(R.drawable.common_load_error)
        // Checked on every refresh, so a page shown again after connectivity changes picks the
        // matching message.
        if (NetUtils.isNetworkConnected()) {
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
        // Only VISIBLE triggers a refresh; INVISIBLE and GONE just pass through.
        if (visibility == View.VISIBLE) {
            set()
        }
    }

    fun setBackBtnClickListener(l: OnClickListener) {
        // Replaces the default listener that finishes the activity.
        buttonBack.setOnClickListener(l)
    }

    fun setRetryButtonBg(res: Int) {
        buttonRetry.setBackgroundResource(res)
    }

    fun setRetryButtonTextColor(color: Int) {
        // Takes a color resource id, not a color value, and resolves it without a theme.
        buttonRetry.setTextColor(resources.getColor(color))
    }
}
