/*
 * Shows a list row of icon, title, subtitle, divider line and notice dot, built from one inflated
 * layout held inside a FrameLayout. Construction inflates and adds the layout, finds its child
 * views, then reads the li1_* XML attributes into a UIInfo and applies it through setUIInfo, which
 * is also the public way to change every field at once. Clicks and height are delegated to the
 * inflated root.
 */
package com.lorvavik.phone.common.widgets.skin.list

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.lorvavik.phone.common.widgets.R

/**
 * 列表项
 * 图标 + 标题 + 副标题
 */
class ListItem1(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Inflated with this view as parent but not attached, so its layout params are generated for a
     * FrameLayout; as a property initializer it runs before init, which depends on it.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(
        R.layout.common_widgets_layout_list_item1,
        this,
        false)

    private val lineView: View
    private val titleView: TextView
    private val subTitleView: TextView
    private val iconView: ImageView
    private val noticeView: View

    init {
        addView(contentView)
        lineView = contentView.findViewById<View>(R.id.line)!!
        titleView = contentView.findViewById<TextView>(R.id.title)!!
        subTitleView = contentView.findViewById<TextView>(R.id.subTitle)!!
        iconView = contentView.findViewById<ImageView>(R.id.icon)!!
        noticeView = contentView.findViewById<View>(R.id.red)!!
        setUIInfoFromAttributes(attrs)
    }

    /**
     * Forwards the listener to the inflated child that fills the row, instead of registering it on
     * this container.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        contentView.setOnClickListener(l)
    }

    private fun setUIInfoFromAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray: TypedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ListItem1)
            val uiInfo = UIInfo()
            // A missing icon attribute yields -1, which setUIInfo treats as no icon.
            uiInfo.iconRes = typedArray.getResourceId(R.styleable.ListItem1_li1_iconSrc, -1)
            uiInfo.showLine = typedArray.getBoolean(
                R.styleable.ListItem1_li1_showLine,
                false)
            uiInfo.title = typedArray.getString(R.styleable.ListItem1_li1_title)
            uiInfo.subTitle = typedArray.getString(R.styleable.ListItem1_li1_subTitle)
            uiInfo.showNotice = typedArray.getBoolean(R.styleable.ListItem1_li1_showNotice, false)
            typedArray.recycle()
            setUIInfo(uiInfo)
        }
    }

    /**
     * Height always comes from the inflated root's layout height as an exact spec; e.g. a root
     * height of 168 px gives a 168 px row whatever the parent asks. Width follows the parent's
     * spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(contentView.layoutParams.height, MeasureSpec.EXACTLY))
    }

    fun setUIInfo(uiInfo: UIInfo) {
        titleView.text = uiInfo.title ?: ""
        subTitleView.text = uiInfo.subTitle ?: ""
        lineView.visibility = if (uiInfo.showLine) View.VISIBLE else View.GONE
        noticeView.visibility = if (uiInfo.showNotice) View.VISIBLE else View.GONE
        val iconRes = uiInfo.iconRes
        // Only ids of 1 or more count as an icon, so null, 0 and -1 all hide the icon view.
        if (iconRes != null && iconRes >= 1) {
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(iconRes)
        } else {
            iconView.visibility = View.GONE
        }
    }


    fun setRedShow(isRed: Boolean) {
        noticeView.visibility = if (isRed) View.VISIBLE else View.GONE
    }

    fun setSubTitle(subTitle: String?) {
        if (subTitle.isNullOrEmpty()) {
            subTitleView.text = ""
        } else {
            subTitleView.text = subTitle
        }
    }

    class UIInfo {
        var title: String? = null
        var subTitle: String? = null
        var showLine = false
        var iconRes: Int? = null
        var showNotice = false
    }

}
