/*
 * Walks down from the given provider's focus, letting each back-press handler try to consume the
 * event. It stops at the first that returns true, or when the chain ends.
 */
package com.lorvavik.phone.common.android.action.backpressed

import com.lorvavik.phone.common.android.IFocusProvider

class BackPressedHandlerChain(
    private val focusProvider: IBackPressedFocusProvider
) : IBackPressedHandler {

    override fun handleBackPressed(): Boolean {

        var provider: Any? = focusProvider.focus
        while (provider != null) {
            if (provider is IBackPressedHandler && provider.handleBackPressed()) {
                return true
            }
            // A node that is not itself a focus provider ends the walk with false, so nothing
            // beneath it is asked.
            provider = if (provider is IBackPressedFocusProvider)
                provider.focus
            else
                return false
        }
        return false
    }
}
