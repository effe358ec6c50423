/*
 * Supplies the number that getMaxNumber compares when it picks a list's largest value.
 */
package com.lorvavik.jx.core.utils

interface ListMaxNumberOffer {
    fun offerNumber(): Long
}
