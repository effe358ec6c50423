/*
 * Supplies a worker-thread sync action whose invoke has no effect.
 */
package com.lorvavik.jx.ocr.core

internal object OCROCRImplWorkSyncOnWorkerThreadClosure : () -> Unit{
    override fun invoke() {
    }
}
