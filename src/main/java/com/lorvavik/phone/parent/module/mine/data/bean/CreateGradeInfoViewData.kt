/*
 * Immutable grade choice; its ids are Longs, not strings as in the beans.
 */
package com.lorvavik.phone.parent.module.mine.data.bean

data class CreateGradeInfoViewData(val gradeId: Long, val gradeText: String, val stageId: Long, val classType: Long) {

}
