/*
 * Builds a list row from an inflated layout with a left title, a right subtitle, an arrow image
 * and a divider line. The constructor attaches the layout and, when XML attributes are given,
 * copies them into a UIInfo that setUIInfo applies to the views. Single texts and the subtitle
 * colour can be changed later, or a whole UIInfo pushed again.
 */
package com.lorvavik.ui.resouces.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.skin.SkinResource
import com.lorvavik.ui.resouces.ui.image.TintResourceImageView

/**
 * 左边一个文字, 右边一个文字, 点击进入下级页面
 *
 */
class ListItem3 : FrameLayout {
    /**
     * Inflated with this as parent but not attached, so the layout root's layout attributes become
     * its LayoutParams; the constructor's addView attaches it, and onMeasure reads its height.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_list_item3, this, false)

    val textLeft: TextView = contentView.findViewById(R.id.title)!!
    val textRight: TextView = contentView.findViewById(R.id.subTitle)!!
    private val lineView: View = contentView.findViewById(R.id.line)!!
    val arrowNext: TintResourceImageView = contentView.findViewById(R.id.arrow)!!

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(contentView)
        setUIInfoFromAttributes(attrs)
    }

    /**
     * The listener sits on the inflated child, so onClick receives that child, not this row.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        contentView.setOnClickListener(l)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height constraint is replaced by an exact spec of the layout root's height,
        // fixing the row at that height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentView.layoutParams.height, MeasureSpec.EXACTLY))
    }

    private fun setUIInfoFromAttributes(attrs: AttributeSet?) {
        if (attrs == null) return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItem3)

        val uiInfo = UIInfo()
        uiInfo.title = typedArray.getString(R.styleable.ListItem3_li3_title)
        uiInfo.subtitle = typedArray.getString(R.styleable.ListItem3_li3_subTitle)
        uiInfo.showLine = typedArray.getBoolean(R.styleable.ListItem3_li3_showLine, false)
        uiInfo.subtitleColorDeep = typedArray.getBoolean(R.styleable.ListItem3_li3_subTitleColorDeep, false)
        typedArray.recycle()

        setUIInfo(uiInfo)
    }

    fun setLeftText(text: String) {
        this.textLeft.text = text
    }

    fun setRightText(text: String) {
        this.textRight.text = text
    }

    fun setRightTextColorDeep(deep:Boolean){
        textRight.setTextColor(SkinResource.getColor(if (deep) R.string.skin_c4 else R.string.skin_c6))
    }

    fun setUIInfo(uiInfo: UIInfo) {
        this.textLeft.text = uiInfo.title ?: ""
        this.textRight.text = uiInfo.subtitle ?: ""
        this.lineView.visibility = if (uiInfo.showLine) VISIBLE else GONE
        // Same colour choice as setRightTextColorDeep: deep picks skin_c4, otherwise skin_c6;
        // absent attributes leave it false.
        textRight.setTextColor(SkinResource.getColor(if (uiInfo.subtitleColorDeep) R.string.skin_c4 else R.string.skin_c6))
    }

    class UIInfo {
        var title: String? = null
        var subtitle: String? = null
        var showLine = false
        var subtitleColorDeep = false
    }
}
