/*
 * Bound, mutable property reference that reads and replaces a gesture detector's mCurrentDownEvent
 * through get and set.
 */
package com.lorvavik.jx.ocr.util

import android.view.MotionEvent
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class OcrRectMarkerInternalGestureDetectorOnTouchEventClosure(gestureDetector: OcrRectMarker.InternalGestureDetector) :
    MutablePropertyReference0Impl(
        gestureDetector,
        OcrRectMarker.InternalGestureDetector::class.java,
        "mCurrentDownEvent",
        "getMCurrentDownEvent()Landroid/view/MotionEvent;",
        0
    ) {
    override fun get(): Any? = (receiver as OcrRectMarker.InternalGestureDetector).mCurrentDownEvent

    /**
     * Null clears the field; a value that is not a MotionEvent makes the cast throw
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (receiver as OcrRectMarker.InternalGestureDetector).mCurrentDownEvent = value as MotionEvent?
    }
}
