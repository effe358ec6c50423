/*
 * Stage record; its subjectList is a mutable ArrayList that copy() shares, not clones.
 */
package com.lorvavik.phone.common.module.account.data.view

import com.lorvavik.phone.common.module.account.data.bean.StageListResponse

data class StageViewData(
    val code: Long,
    val name: String,
    val subjectList: ArrayList<StageListResponse.SubjectItem>
)
