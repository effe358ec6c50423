/*
 * Shows a list row with left text, right text and a divider line, inflated from one layout and
 * held in a FrameLayout. Init finds the child views, attaches the layout, then applies the li2_*
 * XML attributes through a UIInfo and setUIInfo; the text setters and getters change or read
 * single views afterwards.
 */
package com.lorvavik.phone.common.widgets.skin.list

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.lorvavik.phone.common.widgets.R

/**
 * 列表项
 * 左边文字 + 右边文字 + 分割线
 */
class ListItem2(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val contentView: View = LayoutInflater.from(context).inflate(
        R.layout.common_layout_list_item2,
        this,
        false)

    private val textLeft: TextView
    private val textRight: TextView
    private val lineView: View

    init {
        textLeft = contentView.findViewById<TextView>(R.id.title)!!
        textRight = contentView.findViewById<TextView>(R.id.subTitle)!!
        lineView = contentView.findViewById<View>(R.id.line)!!
        addView(contentView)
        setUIInfoFromAttributes(attrs)
    }

    /**
     * Clicks go to the inflated root, not this container.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        contentView.setOnClickListener(l)
    }

    /**
     * Row height is fixed to the inflated root's layout height with an exact spec, whatever height
     * the parent asks for.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(contentView.layoutParams.height, MeasureSpec.EXACTLY))
    }

    /**
     * With null attrs nothing is applied and the views keep the layout's own text and visibility.
     */
    private fun setUIInfoFromAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray: TypedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ListItem2)
            val uiInfo = UIInfo()
            uiInfo.title = typedArray.getString(R.styleable.ListItem2_li2_title)
            uiInfo.subtitle = typedArray.getString(R.styleable.ListItem2_li2_subTitle)
            uiInfo.showLine = typedArray.getBoolean(R.styleable.ListItem2_li2_showLine, false)
            typedArray.recycle()
            setUIInfo(uiInfo)
        }
    }

    fun setLeftText(text: String) {
        textLeft.text = text
    }

    fun setRightText(text: String) {
        textRight.text = text
    }

    fun getRightText(): String {
        return textRight.text.toString()
    }

    fun getRightTextView(): TextView {
        return textRight
    }
    /**
     * Replaces both texts, using empty text for null, and shows the line only when showLine is
     * true.
     */
    fun setUIInfo(uiInfo: UIInfo) {
        textLeft.text = uiInfo.title ?: ""
        textRight.text = uiInfo.subtitle ?: ""
        lineView.visibility = if (uiInfo.showLine) View.VISIBLE else View.GONE
    }

    class UIInfo {
        var title: String? = null
        var subtitle: String? = null
        var showLine = false
    }

}
