package com.lorvavik.jx.lib.widget.pullRefresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The jx pull-to-refresh and load-more layout: the smart refresh layout under the jx name (the bridge's
 * OKRefreshLayout extends it).
 */
open class OKRefreshLayout(context: Context?, attrs: AttributeSet?) : SmartRefreshLayout(context, attrs)
