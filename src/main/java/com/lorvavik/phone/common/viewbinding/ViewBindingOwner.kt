/*
 * Gives a page or dialog a typed binding whose class ViewBindingUtils resolves from VB.
 */
package com.lorvavik.phone.common.viewbinding

import androidx.viewbinding.ViewBinding

/**
 * 需要使用 ViewBinding 的页面、对话框等实现此接口
 */
interface ViewBindingOwner<VB: ViewBinding> {
    val binding: VB
}
