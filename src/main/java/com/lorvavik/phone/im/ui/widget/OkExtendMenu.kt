/*
 * setData discards all child views and builds one vertical cell per bean, an icon over a label.
 * Sizes are converted from dp at build time.
 */
package com.lorvavik.phone.im.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 输入框下方的扩展菜单（相册、拍摄……）：每项一个图标加名称，横向排列。
 */
class OkExtendMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var onItemClick: ((OkExtendMenuBean?) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    /** 用 datas 重建菜单项，null 时清空 */
    fun setData(datas: List<OkExtendMenuBean>?) {
        removeAllViews()
        datas ?: return
        val iconSize = dp(56)
        val padding = dp(12)
        for (bean in datas) {
            val item = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(padding, padding, padding, padding)
                // The bean is captured per cell, but onItemClick is read at click time, so a
                // listener set after setData still works.
                setOnClickListener { onItemClick?.invoke(bean) }
            }
            item.addView(ImageView(context).apply {
                // An ivUrl of 0 means no resource, so the icon slot keeps its 56 dp size but stays
                // blank.
                if (bean.ivUrl != 0) {
                    setImageResource(bean.ivUrl)
                }
            }, LayoutParams(iconSize, iconSize))
            item.addView(TextView(context).apply {
                text = bean.tvName
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            addView(item, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun initOnItemClick(listener: (OkExtendMenuBean?) -> Unit) {
        onItemClick = listener
    }

    /**
     * Truncates, so 12 dp at density 2.625 becomes 31 px, not 31.5.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    /** 菜单项：名称与图标资源 */
    class OkExtendMenuBean {
        var tvName: String? = null
        // Read as a drawable resource id by setData; 0 means none.
        var ivUrl: Int = 0
    }
}
