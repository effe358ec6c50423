/*
 * Supplies a scheduler check that returns true on every call.
 */
package com.lorvavik.jx.ocr.core

internal object OCROCRImplWorkSchedulerClosure : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
