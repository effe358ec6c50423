/*
 * Titled group of Service entries tied to a device sign.
 */
package com.lorvavik.phone.common.module.aiservice.model.bean

class SoftWare(
    var title: String,
    var deviceSign: String,
    var list: MutableList<Service>
)
