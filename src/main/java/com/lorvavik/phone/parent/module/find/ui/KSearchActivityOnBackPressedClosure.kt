/*
 * A no-op back-press callback, so pressing back runs nothing extra.
 */
package com.lorvavik.phone.parent.module.find.ui

internal object KSearchActivityOnBackPressedClosure : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
