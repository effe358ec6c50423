/*
 * Parcelable view state holding the phone and the device and part counts.
 */
package com.lorvavik.phone.common.module.student.data.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class MainViewData(val phone: String?, val deviceCount: Int, val partCount: Int) :
    Parcelable
