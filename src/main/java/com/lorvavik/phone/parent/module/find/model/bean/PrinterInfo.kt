package com.lorvavik.phone.parent.module.find.model.bean

/**
 * Printer record with model and address, plus optional position, battery, page flag and connection
 * state.
 */
class PrinterInfo(
    var model: String, var address: String,
    var position: Int? = null, var hasPage: Boolean = false,
    var battery: Int? = null, var connectState: Int = 0
)
