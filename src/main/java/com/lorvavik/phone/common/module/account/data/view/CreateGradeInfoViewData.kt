/*
 * Immutable grade record; equals, hashCode and copy cover all four properties.
 */
package com.lorvavik.phone.common.module.account.data.view

data class CreateGradeInfoViewData(
    val gradeId: Long,
    val gradeText: String,
    val stageId: Long,
    val classType: Long
)
