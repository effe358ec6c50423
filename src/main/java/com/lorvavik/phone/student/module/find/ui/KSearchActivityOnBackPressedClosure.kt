/*
 * A single shared instance with no state, so calling it returns at once.
 */
package com.lorvavik.phone.student.module.find.ui

//返回事件处理，不做任何操作
internal object KSearchActivityOnBackPressedClosure : () -> Unit {
    override fun invoke() {
    }
}
