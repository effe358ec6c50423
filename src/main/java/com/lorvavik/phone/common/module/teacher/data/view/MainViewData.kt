package com.lorvavik.phone.common.module.teacher.data.view

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * describe ： 主页面数据展示
 *
 */
@Parcelize
data class MainViewData(
    val phone: String?,
    val deviceCount: Int,
    val partCount: Int
) :
    Parcelable
