/*
 * Holds a phone and device and part counts as a Parcelize-generated Parcelable value for views.
 */
package com.lorvavik.phone.common.module.demo.data.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MainViewData(
    val phone: String?,
    val deviceCount: Int,
    val partCount: Int,
) : Parcelable
