/*
 * Stateless singleton taking a View; calling invoke changes nothing and returns Unit.
 */
package com.lorvavik.phone.parent.module.mine.ui.activity

import android.view.View

internal object ChildSelfInfoActivityInitViewClosure : (View) -> Unit {
    override fun invoke(v: View) {
        // Click is intentionally ignored
    }
}
