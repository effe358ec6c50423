// Stand-in for SmartRefreshLayout 1.x: makes the header a layout uses when none was set on it.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
