/*
 * Serializable value that pairs a numeric id with a description string.
 */
package com.lorvavik.phone.tuicore

import java.io.Serializable

data class TUIBusinessInfo(
    val id: Int,
    val desc: String
) : Serializable
