/*
 * The content is held as a CharSequence, so styled text can be passed; both callbacks stay null
 * until set.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.app.Dialog

/**
 * Settings of the web view dialog with an action image and a close image; both callbacks receive
 * the dialog being shown.
 */
class WebViewDialogInfo(activity: Activity) : OkayDialogInfo(activity) {
    var content: CharSequence = ""

    var onCloseClick: ((dialog: Dialog) -> Unit)? = null

    var onClick: ((dialog: Dialog) -> Unit)? = null
}
