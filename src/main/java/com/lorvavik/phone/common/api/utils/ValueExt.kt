/*
 * Extensions that read nullable values with a default: zero for numbers, false for Boolean, empty
 * for String.
 */
package com.lorvavik.phone.common.api.utils

fun Int?.value(): Int = this ?: 0

fun Long?.value(): Long = this ?: 0L

fun Float?.value(): Float = this ?: 0F

fun Double?.value(): Double = this ?: 0.0

fun Boolean?.value(): Boolean = this == true

fun String?.value(): String = this ?: ""
