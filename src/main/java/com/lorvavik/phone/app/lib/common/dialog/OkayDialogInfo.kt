/*
 * Holds the base settings that every dialog info class here extends: the host Activity, cancel
 * behaviour, width and height, and an optional hook that receives the content View.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.view.View
import android.view.ViewGroup

open class OkayDialogInfo(
    val activity: Activity
) {
    var cancelAble = true
    var cancelOnTouchOutside = false
    var dialogWidth = 500
    var dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    var spanOnclickable = false
    var contentViewOffer : ((View) -> Unit)? = null
}
