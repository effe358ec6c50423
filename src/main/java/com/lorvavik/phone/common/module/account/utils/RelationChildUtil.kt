/*
 * Holds one mutable, nullable resource string shared by the process.
 */
package com.lorvavik.phone.common.module.account.utils

object RelationChildUtil {
    var resource: String? = null
}
