/*
 * Shows a list row with left text, right text, a next arrow, a divider and a notice dot, inflated
 * from one layout inside a FrameLayout. Init finds the child views, attaches the layout and
 * applies the li3_* XML attributes through a UIInfo and setUIInfo. Afterwards callers reach the
 * inner views through the getters, or use the setters for the texts, right text colour and notice
 * dot; the dot is changed only by setRedShow.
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

import com.lorvavik.phone.common.widgets.NoticeSpot
import com.lorvavik.phone.common.widgets.R
import com.lorvavik.phone.common.widgets.skin.SkinResource

/**
 * 列表项
 * 左边文字 + 右边文字 + 箭头
 */
class ListItem3(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val contentView: View = LayoutInflater.from(context).inflate(
        R.layout.common_layout_list_item3,
        this,
        false)

    private val textLeft: TextView
    private val textRight: TextView
    private val lineView: View
    private val arrowNext: ImageView
    private val red: NoticeSpot

    init {
        textLeft = contentView.findViewById<TextView>(R.id.title)!!
        textRight = contentView.findViewById<TextView>(R.id.subTitle)!!
        lineView = contentView.findViewById<View>(R.id.line)!!
        arrowNext = contentView.findViewById<ImageView>(R.id.arrow)!!
        red = contentView.findViewById<NoticeSpot>(R.id.red)!!
        addView(contentView)
        setUIInfoFromAttributes(attrs)
    }

    /**
     * Clicks are registered on the inflated root, which is the view actually laid out inside this
     * container.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        contentView.setOnClickListener(l)
    }

    /**
     * The getters hand out the inner views, so changes made through them are kept in no UIInfo,
     * and a later setUIInfo overwrites the texts and arrow visibility.
     */
    fun getTextLeft(): TextView {
        return textLeft
    }

    fun getTextRight(): TextView {
        return textRight
    }

    fun getArrowNext(): ImageView {
        return arrowNext
    }

    fun getRed(): NoticeSpot {
        return red
    }

    /**
     * Height is taken from the inflated root's layout height as an exact spec, ignoring the
     * parent's height constraint.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(contentView.layoutParams.height, MeasureSpec.EXACTLY))
    }

    private fun setUIInfoFromAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray: TypedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ListItem3)
            val uiInfo = UIInfo()
            uiInfo.title = typedArray.getString(R.styleable.ListItem3_li3_title)
            uiInfo.subtitle = typedArray.getString(R.styleable.ListItem3_li3_subTitle)
            uiInfo.showLine = typedArray.getBoolean(R.styleable.ListItem3_li3_showLine, false)
            // The arrow defaults to shown, unlike the line, so a row without li3_showMore displays
            // it.
            uiInfo.showMore = typedArray.getBoolean(R.styleable.ListItem3_li3_showMore, true)
            uiInfo.subtitleColorDeep = typedArray.getBoolean(R.styleable.ListItem3_li3_subTitleColorDeep, false)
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

    fun setRightTextColorDeep(deep: Boolean) {
        // Looks up a skin colour by string resource key: c4 when deep is true, c6 otherwise.
        textRight.setTextColor(SkinResource.getColor(if (deep) R.string.common_widgets_skin_c4 else R.string.common_widgets_skin_c6))
    }

    fun setRedShow(isRed: Boolean) {
        red.visibility = if (isRed) View.VISIBLE else View.GONE
    }

    fun setUIInfo(uiInfo: UIInfo) {
        textLeft.text = uiInfo.title ?: ""
        textRight.text = uiInfo.subtitle ?: ""
        lineView.visibility = if (uiInfo.showLine) View.VISIBLE else View.GONE
        arrowNext.visibility = if (uiInfo.showMore) View.VISIBLE else View.GONE
    }

    class UIInfo {
        var title: String? = null
        var subtitle: String? = null
        var subtitleColorDeep = false
        var showLine = false
        var showMore = true
    }

}
