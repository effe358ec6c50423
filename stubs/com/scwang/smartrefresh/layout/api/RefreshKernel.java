// Stand-in for SmartRefreshLayout 1.x: the handle a header or footer gets in onInitialized; the callers call nothing on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
