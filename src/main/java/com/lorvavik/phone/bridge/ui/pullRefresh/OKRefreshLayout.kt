package com.lorvavik.phone.bridge.ui.pullRefresh

import android.content.Context
import android.util.AttributeSet

/**
 * smartRefreshLayout对外类
 * 下拉刷新 和 下拉加载 相关view
 */
class OKRefreshLayout(context: Context?, attrs: AttributeSet?) :
    com.lorvavik.jx.lib.widget.pullRefresh.OKRefreshLayout(context, attrs) {

}
