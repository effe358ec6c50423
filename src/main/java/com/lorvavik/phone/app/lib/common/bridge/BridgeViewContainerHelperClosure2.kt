/*
 * Supplies an IViewContainerHelper that forwards each call to the matching View extension in
 * Bridge. with(Bridge) makes Bridge the receiver, so its member extensions on View can be called
 * on the container.
 */
package com.lorvavik.phone.app.lib.common.bridge

import android.view.View
import com.lorvavik.phone.common.bridge.IViewContainerHelper

internal object BridgeViewContainerHelperClosure2 : () -> IViewContainerHelper {
    override fun invoke(): IViewContainerHelper {
        return object : IViewContainerHelper {
            /**
             * The loading, error, empty and data views are nullable and are passed on unchanged,
             * nulls included.
             */
            override fun initLayoutChangeAble(
                container: View,
                loading: View?,
                error: View?,
                empty: View?,
                dta: View?,
            ) {
                with(Bridge) { container.initLayoutChangeAble(loading, error, empty, dta) }
            }

            /**
             * Each show method takes only the container and passes it to Bridge.
             */
            override fun showDataLayout(container: View) {
                with(Bridge) { container.showDataLayout() }
            }

            override fun showEmptyLayout(container: View) {
                with(Bridge) { container.showEmptyLayout() }
            }

            override fun showErrorLayout(container: View) {
                with(Bridge) { container.showErrorLayout() }
            }

            override fun showLoadingLayout(container: View) {
                with(Bridge) { container.showLoadingLayout() }
            }
        }
    }

}
