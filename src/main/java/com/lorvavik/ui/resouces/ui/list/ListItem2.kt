/*
 * A two-text list row from layout_list_item2 with left text, right text and an optional divider.
 * XML attributes, if any, are gathered into a UIInfo and applied through setUIInfo. setLeftText
 * and setRightText each change one text without touching the others. Clicks go to the inflated
 * content view, and the height is fixed to that view's layout height.
 */
package com.lorvavik.ui.resouces.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lorvavik.ui.resouces.R

/**
 * 列表样式2
 */
class ListItem2 : FrameLayout {

    private val contentView: View

    private val textLeft: TextView
    private val textRight: TextView
    private val lineView: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflated without attaching, so its root layout params, including the height onMeasure
        // uses, come from the layout file.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_list_item2, this, false)
        textLeft = contentView.findViewById(R.id.title)!!
        textRight = contentView.findViewById(R.id.subTitle)!!
        lineView = contentView.findViewById(R.id.line)!!
        addView(contentView)

        setUIInfoFromAttributes(attrs)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        contentView.setOnClickListener(l)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(contentView.layoutParams.height, MeasureSpec.EXACTLY)
        )
    }

    class UIInfo {
        //左侧文本
        var title: String? = null
        //右侧文本
        var subtitle: String? = null
        //是否展示占位隔线
        var showLine: Boolean = false
    }

    private fun setUIInfoFromAttributes(atts: AttributeSet?) {
        atts?.let { attrs ->
            val array = context.obtainStyledAttributes(attrs, R.styleable.ListItem2)
            val uiInfo = UIInfo().apply {
                title = array.getString(R.styleable.ListItem2_li2_title)
                subtitle = array.getString(R.styleable.ListItem2_li2_subTitle)
                showLine = array.getBoolean(R.styleable.ListItem2_li2_showLine, false)
            }
            array.recycle()
            setUIInfo(uiInfo)
        }
    }

    /**
     * Nothing stores the texts, so a later setUIInfo overwrites what this sets.
     */
    fun setLeftText(text: String) {
        textLeft.text = text
    }

    fun setRightText(text: String) {
        textRight.text = text
    }


    /**
     * Null texts become empty strings, so a reused row shows no stale text.
     */
    fun setUIInfo(info: UIInfo) = with(info) {
        textLeft.text = title ?: ""
        textRight.text = subtitle ?: ""
        lineView.visibility = if (showLine) View.VISIBLE else View.GONE
    }
}
