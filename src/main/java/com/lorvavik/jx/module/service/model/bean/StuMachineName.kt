/*
 * Mutable holder pairing a non-null name with a non-null sn.
 */
package com.lorvavik.jx.module.service.model.bean

class StuMachineName (
    var name :String,
    var sn: String
)
