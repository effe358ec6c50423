/*
 * Parcelable item that pairs an id and display text with a KLevel, which defaults to UNKNOWN when
 * omitted.
 */
package com.lorvavik.phone.parent.module.find.model.view

import android.os.Parcelable
import com.p2m.annotation.module.api.ApiUse
import kotlinx.parcelize.Parcelize

@Parcelize
@ApiUse
data class KViewData(val id: Long, val text: String, val level: KLevel = KLevel.UNKNOWN) :
    Parcelable
