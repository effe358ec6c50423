/*
 * A Parcelable item holding an id, its text and a KLevel. The level defaults to UNKNOWN when
 * omitted.
 */
package com.lorvavik.phone.student.module.find.data.view

import android.os.Parcelable
import com.p2m.annotation.module.api.ApiUse
import kotlinx.parcelize.Parcelize

@ApiUse
@Parcelize
data class KViewData(
    val id: Long,
    val text: String,
    val level: KLevel = KLevel.UNKNOWN
) : Parcelable
