/*
 * Builds a list row with a title, an OkaySwitch and a divider line, inflated from a layout and
 * attached in the constructor. XML attributes, if present, fill a UIInfo that setUI applies;
 * callers reach the switch itself through getSwitch.
 */
package com.lorvavik.ui.resouces.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lorvavik.ui.resouces.R
import com.lorvavik.ui.resouces.ui.OkaySwitch

class ListItem4 : FrameLayout {
    /**
     * Not attached at inflation so the layout root's attributes become its LayoutParams, whose
     * height onMeasure uses as the row's exact height.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.layout_list_item4, this, false)
    private val titleView: TextView = contentView.findViewById(R.id.title)!!
    private val switchView: OkaySwitch = contentView.findViewById(R.id._switch)!!
    private val lineView: View = contentView.findViewById(R.id.line)!!

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(contentView)
        setUIFromAttributes(attrs)
    }

    /**
     * The listener goes on the inflated child, which is the view passed to onClick.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        contentView.setOnClickListener(l)
    }

    private fun setUIFromAttributes(attrs: AttributeSet?) {
        if (attrs == null) return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItem4)

        val uiInfo = UIInfo()
        uiInfo.showLine = typedArray.getBoolean(R.styleable.ListItem4_li4_showLine, false)
        uiInfo.title = typedArray.getString(R.styleable.ListItem4_li4_title)
        uiInfo.switchOpen = typedArray.getBoolean(R.styleable.ListItem4_li4_switchOpen, false)
        typedArray.recycle()
        setUI(uiInfo)
    }

    fun getSwitch(): OkaySwitch{
        return switchView
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentView.layoutParams.height, MeasureSpec.EXACTLY))
    }

    fun setUI(uiInfo: UIInfo) {
        lineView.visibility = if (uiInfo.showLine) View.VISIBLE else View.GONE
        titleView.text = uiInfo.title ?: ""
        // Passes callback and anim as false, the same for the XML-driven call in the constructor
        // and for later setUI calls.
        switchView.setState(uiInfo.switchOpen, callback = false, anim = false)
    }

    class UIInfo {
        var title: String? = null
        var switchOpen = false
        var showLine = false
    }
}
