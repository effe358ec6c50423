/*
 * Holds school fields; stageList alone is var and nullable, so it can be assigned after
 * construction.
 */
package com.lorvavik.phone.common.module.account.data.view

import com.lorvavik.phone.common.module.account.data.bean.StageListResponse

data class SchoolViewData (
    val code: Long,
    val name : String,
    val orgType: Long,
    var stageList: List<StageListResponse.Item>?
)
