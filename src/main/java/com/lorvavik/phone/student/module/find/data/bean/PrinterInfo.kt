/*
 * Describes one printer by model and address; connectState defaults to 0, hasPage to false, the
 * rest to null.
 */
package com.lorvavik.phone.student.module.find.data.bean

class PrinterInfo(
    var model: String,
    var address: String,
    var position: Int? = null,
    var hasPage: Boolean = false,
    var battery: Int? = null,
    var connectState: Int = 0
) {

}
