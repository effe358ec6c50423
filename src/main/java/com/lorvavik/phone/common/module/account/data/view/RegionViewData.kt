/*
 * Immutable code-and-name pair; two instances are equal when both fields match.
 */
package com.lorvavik.phone.common.module.account.data.view

data class RegionViewData (
    val code: Long,
    val name: String
)
