/*
 * Holds the lifecycle state of one unit of OCR work. OcrWorker moves its status from NEW through
 * PREPARE and RUNNING to COMPLETE, or to CANCELED if the worker quits first.
 */
package com.lorvavik.jx.ocr.work

abstract class OcrTask : Runnable {

    internal var status: Status = Status.NEW
        set(value) {
            if (value == Status.PREPARE) {
                isPrepared = true
            }
            field = value
        }
    var isPrepared: Boolean = false // 是否开始准备
        internal set

    var seq: Int = -1
        internal set
    var onCancel: OnCancel? = null

    val isComplete: Boolean
        get() = status == Status.COMPLETE

    val isCanceled: Boolean
        get() = status == Status.CANCELED

    interface OnCancel {
        fun onCancel(task: OcrTask)
    }

    enum class Status {
        NEW, PREPARE, RUNNING, COMPLETE, CANCELED
    }
}
