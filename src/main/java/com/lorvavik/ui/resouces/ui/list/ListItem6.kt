/*
 * Builds a list row with an optional icon, a title, a red notice dot and a divider line. setUIInfo
 * applies a UIInfo and keeps it as the current state, so updateUI can let a caller mutate that
 * same object and reapply it. The constructor fills the first UIInfo from XML attributes;
 * setRedShow toggles the dot alone.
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
 * 点击左边一个图标, 中间一个文字, 右边一个红点, 进入下级页面
 */
class ListItem6 : FrameLayout {
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_list_item6, this, false)
    /**
     * Set only in setUIInfo; if no attributes were given and setUIInfo was never called, updateUI
     * throws because this is still uninitialized.
     */
    private lateinit var currentUIInfo: UIInfo
    private val lineView: View = contentView.findViewById(R.id.line)!!
    private val titleView: TextView = contentView.findViewById(R.id.title)!!
    private val iconView: ImageView = contentView.findViewById(R.id.icon)!!
    private val noticeView: View = contentView.findViewById(R.id.red)!!

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(contentView)
        setUIInfoFromAttributes(attrs)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        contentView.setOnClickListener(l)
    }

    private fun setUIInfoFromAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItem6)

        val uiInfo = UIInfo()
        // A missing icon attribute yields -1, which setUIInfo treats as no icon.
        uiInfo.iconRes = typedArray.getResourceId(R.styleable.ListItem6_li6_iconSrc, -1)
        uiInfo.showLine = typedArray.getBoolean(R.styleable.ListItem6_li6_showLine, false)
        uiInfo.title = typedArray.getString(R.styleable.ListItem6_li6_title)
        uiInfo.showNotice = typedArray.getBoolean(R.styleable.ListItem6_li6_showNotice, false)
        typedArray.recycle()

        setUIInfo(uiInfo)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentView.layoutParams.height, MeasureSpec.EXACTLY))
    }

    fun setUIInfo(uiInfo: UIInfo) {
        // Stores the caller's object itself, so later changes to it by the caller or by updateUI
        // act on this state.
        currentUIInfo = uiInfo
        this.titleView.text = uiInfo.title ?: ""
        this.lineView.visibility = if (uiInfo.showLine) View.VISIBLE else View.GONE
        this.noticeView.visibility = if (uiInfo.showNotice) View.VISIBLE else View.GONE
        val iconRes = uiInfo.iconRes
        // Null or any id below 1 hides the icon; for example the -1 default gives GONE, while a
        // real drawable id is shown.
        if (iconRes == null || iconRes < 1) {
            this.iconView.visibility = View.GONE
        } else {
            this.iconView.visibility = View.VISIBLE
            this.iconView.setImageResource(iconRes)
        }
    }

    fun updateUI(apply: (UIInfo) -> Unit) {
        apply.invoke(currentUIInfo)
        setUIInfo(currentUIInfo)
    }

    fun setRedShow(isRed: Boolean) {
        // Does not touch currentUIInfo.showNotice, so a later updateUI resets the dot to that
        // stored value.
        noticeView.visibility = if (isRed) View.VISIBLE else View.GONE
    }

    class UIInfo {
        var iconRes: Int? = null
        var title: String? = null
        var showNotice = false
        var showLine = false
    }
}
