/*
 * Immutable class record; data-class equality compares code, name and stageId together.
 */
package com.lorvavik.phone.common.module.account.data.view

data class ClassInfoViewData (
    val code: Long,
    val name: String,
    val stageId: Long
)
