/*
 * Parcelable holder of an optional phone number and device and part counts.
 */
package com.lorvavik.phone.common.module.main.data.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MainViewData(
    val phone: String?,
    val deviceCount: Int,
    val partCount: Int
) : Parcelable
