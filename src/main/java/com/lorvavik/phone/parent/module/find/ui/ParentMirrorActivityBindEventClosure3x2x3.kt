/*
 * Click callback that does nothing when invoked.
 */
package com.lorvavik.phone.parent.module.find.ui

/**
 * 空事件
 *
 */
internal object ParentMirrorActivityBindEventClosure3x2x3 : () -> Unit {
    override fun invoke() {}
}
