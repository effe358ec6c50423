package com.lorvavik.jx.core.exts

import android.view.View

fun View.visibilityShow() = run { visibility = View.VISIBLE }
fun View.visibilityGone() = run { visibility = View.GONE }
fun View.visibilityInvisible() = run { visibility = View.INVISIBLE }

private val key_loading = "layout_change_able_x86_loading"
private val key_error = "layout_change_able_x86_error"
private val key_empty = "layout_change_able_x86_empty"
private val key_data = "layout_change_able_x86_data"

/**
 * Each non-null view is stored on this host view under its own key; passing null removes the key,
 * so later show calls simply skip that slot.
 */
fun View.initLayoutChangeAble(loading: View?, error: View?, empty: View?, dta: View?) {
    if (loading == null) removeKeyValue(key_loading) else setKeyValue(key_loading, loading)
    if (error == null) removeKeyValue(key_error) else setKeyValue(key_error, error)
    if (empty == null) removeKeyValue(key_empty) else setKeyValue(key_empty, empty)
    if (dta == null) removeKeyValue(key_data) else setKeyValue(key_data, dta)
}

/**
 * The four show functions each make exactly one stored view visible and hide the rest with GONE;
 * any slot never registered is ignored.
 */
fun View.showLoadingLayout() {
    (getKeyValue(key_empty) as? View)?.visibilityGone()
    (getKeyValue(key_error) as? View)?.visibilityGone()
    (getKeyValue(key_data) as? View)?.visibilityGone()
    (getKeyValue(key_loading) as? View)?.visibilityShow()
}

fun View.showErrorLayout() {
    (getKeyValue(key_empty) as? View)?.visibilityGone()
    (getKeyValue(key_error) as? View)?.visibilityShow()
    (getKeyValue(key_data) as? View)?.visibilityGone()
    (getKeyValue(key_loading) as? View)?.visibilityGone()
}

fun View.showEmptyLayout() {
    (getKeyValue(key_empty) as? View)?.visibilityShow()
    (getKeyValue(key_error) as? View)?.visibilityGone()
    (getKeyValue(key_data) as? View)?.visibilityGone()
    (getKeyValue(key_loading) as? View)?.visibilityGone()
}

fun View.showDataLayout() {
    (getKeyValue(key_empty) as? View)?.visibilityGone()
    (getKeyValue(key_error) as? View)?.visibilityGone()
    (getKeyValue(key_data) as? View)?.visibilityShow()
    (getKeyValue(key_loading) as? View)?.visibilityGone()
}
