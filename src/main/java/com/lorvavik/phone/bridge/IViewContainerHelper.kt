/*
 * Registers the loading, error, empty and data views for a container, then switches which of these
 * states the container shows.
 */
package com.lorvavik.phone.bridge

import android.view.View

interface IViewContainerHelper {
    fun initLayoutChangeAble(container: View,loading: View?, error: View?,empty: View?, dta: View?)
    fun showLoadingLayout(container: View)
    fun showErrorLayout(container: View)
    fun showEmptyLayout(container: View)
    fun showDataLayout(container: View)

}
