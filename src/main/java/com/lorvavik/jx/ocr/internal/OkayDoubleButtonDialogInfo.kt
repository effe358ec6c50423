/*
 * Adds text for a title, content and two buttons, click callbacks that receive the Dialog, and
 * hooks that receive each TextView for extra setup.
 */
package com.lorvavik.jx.ocr.internal

import android.app.Activity
import android.app.Dialog
import android.widget.TextView

class OkayDoubleButtonDialogInfo(activity: Activity) : OkayDialogInfo(activity) {
    var title = ""
    /**
     * A CharSequence rather than a String, so styled text can be passed.
     */
    var content: CharSequence = ""
    var buttonTextLeft = ""
    var buttonTextRight = ""

    var onLeftClick: ((dialog: Dialog) -> Unit)? = null
    var onRightClick: ((dialog: Dialog) -> Unit)? = null

    var buttonLeftOffer: ((buttonLeft: TextView) -> Unit)? = null
    var buttonRightOffer: ((buttonRight: TextView) -> Unit)? = null
    var contentTextViewOffer: ((contentTextView: TextView) -> Unit)? = null
    var titleViewOffer: ((titleView: TextView) -> Unit)? = null
}
