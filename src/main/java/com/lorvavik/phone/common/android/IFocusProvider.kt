/*
 * Implementers return whatever holds focus now, or null when nothing does.
 */
package com.lorvavik.phone.common.android

/**
 * 提供当前的焦点对象(如正在显示的子Fragment)，事件可沿焦点链传递
 */
interface IFocusProvider {
    val focus: Any?
}
