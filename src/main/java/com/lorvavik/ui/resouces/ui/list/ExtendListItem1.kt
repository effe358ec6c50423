/*
 * A list row inflated from layout_extend_list_item1, with a divider line, title, subtitle, icon
 * and tip text. The constructor looks up those child views and adds the row. When XML attributes
 * are present, it copies them into a UIInfo and passes that to setUI, which callers can call again
 * at any time. Clicks are routed to the inflated content view, and the row's height is fixed to
 * that view's layout height.
 */
package com.lorvavik.ui.resouces.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.lorvavik.ui.resouces.R

/**
 * 扩展列表样式1
 */
class ExtendListItem1: FrameLayout {

    private val contentView: View

    private val lineView: View
    private val titleView: TextView
    private val subTitleView: TextView
    private val imageView: ImageView
    private val tipView: TextView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // attachToRoot is false, so the root's layout params from the layout file are kept for
        // onMeasure and the view is added explicitly below.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_extend_list_item1, this, false)

        lineView = contentView.findViewById(R.id.line)!!
        titleView = contentView.findViewById(R.id.title)!!
        subTitleView = contentView.findViewById(R.id.subTitle)!!
        imageView = contentView.findViewById(R.id.icon)!!
        tipView = contentView.findViewById(R.id.tip)!!

        addView(contentView)

        setUIFromAttributes(attrs)
    }

    /**
     * The listener goes on contentView, which fills the row, so the whole row responds while the
     * FrameLayout's own listener stays unset.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        contentView.setOnClickListener(l)
    }

    class UIInfo {
        //是否显示分割线
        var showLine: Boolean = false
        //标题
        var title: String? = null
        //副标题
        var subTitle: String? = null
        //图标
        @DrawableRes
        var iconRes: Int? = null
        //提示内容
        var tipText: String? = null
    }

    private fun setUIFromAttributes(attrs: AttributeSet?) {
        attrs?.let { attrs ->
            val array = context.obtainStyledAttributes(attrs, R.styleable.ExtendListItem1)
            val uiInfo = UIInfo().apply {
                showLine = array.getBoolean(R.styleable.ExtendListItem1_eli1_showLine, false)
                title = array.getString(R.styleable.ExtendListItem1_eli1_title)
                subTitle = array.getString(R.styleable.ExtendListItem1_eli1_subTitle)
                // A missing icon attribute yields -1, which setUI treats as no image.
                iconRes = array.getResourceId(R.styleable.ExtendListItem1_eli1_icon, -1)
                tipText = array.getString(R.styleable.ExtendListItem1_eli1_tip)
            }
            array.recycle()
            setUI(uiInfo)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height in the inflated root's layout params replaces the parent's height spec, so
        // the row keeps the layout's height wherever it is placed.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(contentView.layoutParams.height, MeasureSpec.EXACTLY)
        )
    }

    fun setUI(info: UIInfo) = with(info){
        lineView.visibility = if (showLine) View.VISIBLE else View.GONE
        titleView.text = title ?: ""
        subTitleView.text = subTitle ?: ""
        // Only a positive id is set; -1 from attributes, 0 or null all clear the image, e.g.
        // iconRes = -1 leads to setImageBitmap(null).
        iconRes?.let {res ->
            if (res>0){
                imageView.setImageResource(res)
            }else{
                imageView.setImageBitmap(null)
            }
        }?:run { imageView.setImageBitmap(null) }
        tipView.text = tipText ?: ""
    }
}
