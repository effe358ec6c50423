// Stand-in for SmartRefreshLayout 1.x: makes the footer a layout uses when none was set on it.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
