/*
 * A list row from layout_list_item1 with an optional icon, title, subtitle, divider and red notice
 * dot. The row's state lives in currentUIInfo: setUIInfo stores the given UIInfo and pushes every
 * field to the child views, and updateUI edits that stored object in place and reapplies it. The
 * constructor fills this state from XML only when attrs is non-null, so a row built without
 * attributes needs setUIInfo before updateUI. The height is fixed to the inflated layout's height.
 */
package com.lorvavik.ui.resouces.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorvavik.ui.resouces.R

/**
 * 列表样式1
 */
class ListItem1 : FrameLayout {

    private val contentView: View
    /**
     * Set only by setUIInfo; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var currentUIInfo: UIInfo

    private val lineView: View
    private val titleView: TextView
    private val subTitleView: TextView
    private val iconView: ImageView
    private val noticeView: View

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_list_item1, this, false)
        addView(contentView)

        lineView = contentView.findViewById(R.id.line)!!
        titleView = contentView.findViewById(R.id.title)!!
        subTitleView = contentView.findViewById(R.id.sub_title)!!
        iconView = contentView.findViewById(R.id.icon)!!
        noticeView = contentView.findViewById(R.id.red)!!

        setUIInfoFromAttributes(attrs)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        contentView.setOnClickListener(l)
    }

    class UIInfo {

        //左侧图片
        var iconRes: Int? = null
        //是否显示分割线
        var showLine: Boolean = false
        //标题
        var title: String? = null
        //副标题
        var subTitle: String? = null
        //是否显示提示点
        var showNotice : Boolean = false
    }

    private fun setUIInfoFromAttributes(attrs: AttributeSet?) {
        attrs?.let { attrs ->
            val array = context.obtainStyledAttributes(attrs, R.styleable.ListItem1)
            val uiInfo = UIInfo().apply {
                // -1 marks a missing icon; setUIInfo hides the icon for any id below 1.
                iconRes = array.getResourceId(R.styleable.ListItem1_li1_iconSrc, -1)
                showLine = array.getBoolean(R.styleable.ListItem1_li1_showLine, false)
                title = array.getString(R.styleable.ListItem1_li1_title)
                subTitle = array.getString(R.styleable.ListItem1_li1_subTitle)
                showNotice = array.getBoolean(R.styleable.ListItem1_li1_showNotice, false)
            }
            array.recycle()
            setUIInfo(uiInfo)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(contentView.layoutParams.height, MeasureSpec.EXACTLY)
        )
    }

    fun setUIInfo(info: UIInfo) {
        currentUIInfo = info
        with(info) {
            titleView.text = title ?: ""
            subTitleView.text = subTitle ?: ""
            lineView.visibility = if (showLine) View.VISIBLE else View.GONE
            noticeView.visibility = if (showNotice) View.VISIBLE else View.GONE
            // The icon view is hidden rather than cleared, so the old image stays but takes no
            // space, e.g. iconRes = -1 or null gives GONE.
            iconRes?.takeIf { it >= 1 }?.let {
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(it)
            } ?: run {
                iconView.visibility = View.GONE
            }
        }
    }

    fun updateUI(apply: (UIInfo.() -> Unit)) {
        // The stored UIInfo is mutated, so a caller still holding the object it passed to
        // setUIInfo sees the change too.
        currentUIInfo.apply(apply)
        setUIInfo(currentUIInfo)
    }

    /**
     * Changes only the dot's visibility, not currentUIInfo.showNotice, so the next setUIInfo or
     * updateUI resets the dot from that field.
     */
    fun setRedShow(isRed: Boolean){
        noticeView.visibility = if (isRed) View.VISIBLE else View.GONE
    }
}
