/*
 * Wraps one corner radius rule, kept as a string.
 */
package com.lorvavik.phone.common.widgets.skin

data class CornerInfo(
    var cornerRadiusRule: String
)
