/*
 * Swaps a container view between layouts. initLayoutChangeAble receives the container with its
 * optional loading, error, empty and dta views. Each show method names which of those layouts to
 * display.
 */
package com.lorvavik.phone.common.bridge

import android.view.View

interface IViewContainerHelper {
    fun initLayoutChangeAble(
        container: View,
        loading: View?,
        error: View?,
        empty: View?,
        dta: View?
    )

    fun showDataLayout(container: View)

    fun showEmptyLayout(container: View)

    fun showErrorLayout(container: View)

    fun showLoadingLayout(container: View)

}
