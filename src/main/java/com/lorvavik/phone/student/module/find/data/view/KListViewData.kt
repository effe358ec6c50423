/*
 * Wraps an ArrayList of KViewData so the whole list can pass as one Parcelable.
 */
package com.lorvavik.phone.student.module.find.data.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class KListViewData(
    val list: ArrayList<KViewData>
) : Parcelable
