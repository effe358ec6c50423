package com.lorvavik.phone.common.module.account.data.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 *  个人中心数据视图 View Data
 */
@Parcelize
data class MainViewData(
    val phone: String?,
    val deviceCount: Int,
    val partCount: Int
) : Parcelable
