/*
 * A closed set of page states. Each carries a Gloading view style that defaults to that state's
 * own default, and only Success also carries data.
 */
package com.lorvavik.phone.common.android

import com.lorvavik.phone.common.loading.Gloading

/**
 * 页面状态，[style]为对应状态视图的样式(Gloading.STYLE_*)
 */
sealed class PageState(val style: Int) {
    class Loading(style: Int = Gloading.STYLE_LOADING_DEFAULT) : PageState(style)
    class Success<T>(val data: T, style: Int = Gloading.STYLE_SUCCESS_DEFAULT) : PageState(style)
    class Empty(style: Int = Gloading.STYLE_EMPTY_DEFAULT) : PageState(style)
    class Failed(style: Int = Gloading.STYLE_FAILED_DEFAULT) : PageState(style)
    class NoNet(style: Int = Gloading.STYLE_NO_NET_DEFAULT) : PageState(style)
}
