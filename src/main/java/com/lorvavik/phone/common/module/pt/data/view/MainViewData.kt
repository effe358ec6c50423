/*
 * Parcelable view data holding a nullable phone string with device and part counts.
 */
package com.lorvavik.phone.common.module.pt.data.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MainViewData(
    val phone: String?,
    val deviceCount: Int,
    val partCount: Int
) : Parcelable
