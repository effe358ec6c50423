/*
 * Builds a list row showing one title, inflated from a layout, attached in the constructor and
 * filled from the li5_title XML attribute through a UIInfo passed to setUI; its height is pinned
 * by onMeasure to the layout root's declared height.
 */
package com.lorvavik.ui.resouces.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lorvavik.ui.resouces.R

class ListItem5 : FrameLayout{
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_list_item5, this, false)
    private val textView: TextView = contentView.findViewById(R.id.title)!!

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(contentView)
        setUIInfoFromAttributes(attrs)
    }

    /**
     * The listener is set on the inflated child, so that child is the view onClick receives.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        contentView.setOnClickListener(l)
    }

    private fun setUIInfoFromAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItem5)
        val uiInfo = UIInfo()
        uiInfo.title = typedArray.getString(R.styleable.ListItem5_li5_title)
        typedArray.recycle()
        setUI(uiInfo)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentView.layoutParams.height, MeasureSpec.EXACTLY))
    }

    fun setUI(uiInfo: UIInfo) {
        // A null title becomes an empty string, clearing any earlier text.
        textView.text = uiInfo.title ?: ""
    }

    class UIInfo{
        var title: String? = null
    }
}
