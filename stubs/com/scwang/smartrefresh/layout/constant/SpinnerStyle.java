// Stand-in for SmartRefreshLayout 1.x: how a header or footer moves; the stand-in layout moves every one with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
