/*
 * Parcelable wrapper around an ArrayList of KViewData, so the list travels as one object.
 */
package com.lorvavik.phone.parent.module.find.model.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class KListViewData(val list: ArrayList<KViewData>) :
    Parcelable
