/*
 * Holds the text and two optional callbacks for RemindDialog.IfNeededWebViewDialog, on top of what
 * OkayDialogInfo carries.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.app.Dialog

class IfNeededWebViewDialogInfo(activity: Activity) : OkayDialogInfo(activity) {
    var content: CharSequence = ""

    var onCloseClick: ((dialog: Dialog) -> Unit)? = null

    var onClick: ((dialog: Dialog) -> Unit)? = null
}
