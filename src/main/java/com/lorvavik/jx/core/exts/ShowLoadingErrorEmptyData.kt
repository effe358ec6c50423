package com.lorvavik.jx.core.exts

import android.view.View
import java.lang.ref.WeakReference

fun View.visibilityShow() = run { visibility = View.VISIBLE }
fun View.visibilityGone() = run { visibility = View.GONE }
fun View.visibilityInvisible() = run { visibility = View.INVISIBLE }

private val key_loading = "layout_change_able_x86_loading"
private val key_error = "layout_change_able_x86_error"
private val key_empty = "layout_change_able_x86_empty"
private val key_data = "layout_change_able_x86_data"

/**
 * Each non-null view is stored on this host view under its own key; passing null removes the key,
 * so later show calls simply skip that slot. The views are held weakly: they reach the host (as its
 * children or through their context), so held strongly they would keep the host's entry, and its
 * screen, from being collected.
 */
fun View.initLayoutChangeAble(loading: View?, error: View?, empty: View?, dta: View?) {
    if (loading == null) removeKeyValue(key_loading) else setKeyValue(key_loading, WeakReference(loading))
    if (error == null) removeKeyValue(key_error) else setKeyValue(key_error, WeakReference(error))
    if (empty == null) removeKeyValue(key_empty) else setKeyValue(key_empty, WeakReference(empty))
    if (dta == null) removeKeyValue(key_data) else setKeyValue(key_data, WeakReference(dta))
}

/** The view stored on this host under [key], while it is still alive. */
private fun View.stateView(key: String) = (getKeyValue(key) as? WeakReference<*>)?.get() as? View

/**
 * The four show functions each make exactly one stored view visible and hide the rest with GONE;
 * any slot never registered is ignored.
 */
fun View.showLoadingLayout() {
    stateView(key_empty)?.visibilityGone()
    stateView(key_error)?.visibilityGone()
    stateView(key_data)?.visibilityGone()
    stateView(key_loading)?.visibilityShow()
}

fun View.showErrorLayout() {
    stateView(key_empty)?.visibilityGone()
    stateView(key_error)?.visibilityShow()
    stateView(key_data)?.visibilityGone()
    stateView(key_loading)?.visibilityGone()
}

fun View.showEmptyLayout() {
    stateView(key_empty)?.visibilityShow()
    stateView(key_error)?.visibilityGone()
    stateView(key_data)?.visibilityGone()
    stateView(key_loading)?.visibilityGone()
}

fun View.showDataLayout() {
    stateView(key_empty)?.visibilityGone()
    stateView(key_error)?.visibilityGone()
    stateView(key_data)?.visibilityShow()
    stateView(key_loading)?.visibilityGone()
}
