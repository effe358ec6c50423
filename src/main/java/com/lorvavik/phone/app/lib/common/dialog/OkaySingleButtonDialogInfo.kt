/*
 * Holds the settings for a one-button dialog: a title, the content, a button label and a click
 * callback that receives the Dialog. It also holds optional hooks for the title, content and
 * button TextViews.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView

class OkaySingleButtonDialogInfo(activity: Activity) : OkayDialogInfo(activity) {
    var title: String = ""
    var content: CharSequence = ""

    var buttonText: String = ""
    var onClick: ((Dialog) -> Unit)? = null
    /**
     * Takes no arguments, unlike onClick, which receives the Dialog.
     */
    var onSpanOnclick: (() -> Unit)? = null
    var contentTextViewOffer: ((TextView) -> Unit)? = null
    var titleViewOffer: ((TextView) -> Unit)? = null
    var buttonViewOffer: ((TextView) -> Unit)? = null
}
