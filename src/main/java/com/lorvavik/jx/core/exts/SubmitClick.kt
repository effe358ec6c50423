/*
 * Wraps block in a ThrottledClickListener and sets it as the view's click listener, replacing any
 * listener set before.
 */
package com.lorvavik.jx.core.exts

import android.view.View

/**
 * A submit button's click: a second click within interval ms (on this or any other throttled view) is dropped, so
 * nothing is submitted twice.
 */
fun View.submitClick(interval: Int = 1000, block: (View) -> Unit) {
    setOnClickListener(ThrottledClickListener(interval, block))
}
