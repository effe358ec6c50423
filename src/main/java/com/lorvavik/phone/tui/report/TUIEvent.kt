/*
 * Enumerates the call lifecycle events passed to a TUIReporter for reporting.
 */
package com.lorvavik.phone.tui.report

enum class TUIEvent {
    ENTER,
    BUSY,
    CANCEL,
    REJECT,
    TIMEOUT,
    EXIT,
}
