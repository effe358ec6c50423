/*
 * Adapts the core View extension functions to the SDK's IViewContainerHelper interface. Invoking
 * the object builds a helper whose methods each pass the container view to the matching extension,
 * so the SDK can switch between loading, error, empty and data layouts.
 */
package com.lorvavik.jx.libmiddle.ocr

import android.view.View
import com.lorvavik.jx.core.exts.initLayoutChangeAble
import com.lorvavik.jx.core.exts.showDataLayout
import com.lorvavik.jx.core.exts.showEmptyLayout
import com.lorvavik.jx.core.exts.showErrorLayout
import com.lorvavik.jx.core.exts.showLoadingLayout
import com.lorvavik.magic.sdk.IViewContainerHelper

internal object MagicOcrViewContainerHelperClosure2 : Function0<IViewContainerHelper> {
    /**
     * Each call returns a new, stateless anonymous helper; no instance is cached or shared between
     * callers.
     */
    override fun invoke(): IViewContainerHelper {
        return object : IViewContainerHelper {
            override fun initLayoutChangeAble(
                container: View,
                loading: View?,
                error: View?,
                empty: View?,
                dta: View?
            ) {
                // Any of the four state views may be null; they are handed on unchanged and in the
                // same order.
                container.initLayoutChangeAble(loading, error, empty, dta)
            }

            override fun showDataLayout(container: View) {
                container.showDataLayout()
            }

            override fun showEmptyLayout(container: View) {
                container.showEmptyLayout()
            }

            override fun showErrorLayout(container: View) {
                container.showErrorLayout()
            }

            override fun showLoadingLayout(container: View) {
                container.showLoadingLayout()
            }

        }
    }
}
