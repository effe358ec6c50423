/*
 * Contract for a container view that switches between loading, error, empty and data layouts;
 * initLayoutChangeAble registers those views, any of which may be null, and the show methods
 * choose between them.
 */
package com.lorvavik.magic.sdk

import android.view.View

interface IViewContainerHelper {
    fun initLayoutChangeAble(
            container: View,
            loading: View?,
            error: View?,
            empty: View?,
            dta: View?
    )

    fun showLoadingLayout(container: View)
    fun showErrorLayout(container: View)
    fun showEmptyLayout(container: View)
    fun showDataLayout(container: View)
}
