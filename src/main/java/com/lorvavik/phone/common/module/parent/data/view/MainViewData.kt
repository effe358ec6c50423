package com.lorvavik.phone.common.module.parent.data.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 用于监护页面展示的数据
 * @property phone 监护人手机号
 * @property deviceCount 设备数量
 * @property partCount 部件数量
 */
@Parcelize
data class MainViewData(
    val phone: String?,
    val deviceCount: Int,
    val partCount: Int,
): Parcelable
