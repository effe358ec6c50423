/*
 * Blank View that always carries one fixed id, so code can find it by that id.
 */
package com.lorvavik.ui.resouces.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lorvavik.ui.resouces.R

/**
 * 状态栏占位条: 伪沉浸时插入在 decorView 顶部, 以 common_status_bar_view 的 id 被查找
 */
class StatusBlankBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    init {
        // Replaces any android:id given in XML, because the View constructor has already applied
        // the attributes by the time init runs.
        id = R.id.common_status_bar_view
    }
}
