/*
 * A plain holder of settings: the texts start empty and the four callbacks start null until
 * assigned. onRichTextClick receives the dialog and the tapped link, which may be null.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.app.Dialog

/**
 * Settings of the two-button dialog whose content is HTML; with [richTextClickable] a link tapped
 * in the content goes to [onRichTextClick] instead of opening.
 */
class RichText2ButtonDialogInfo(activity: Activity) : OkayDialogInfo(activity) {
    var title: String = ""
    var content: String = ""
    var buttonLeftText: String = ""
    var buttonRighttext: String = ""

    var richTextClickable: Boolean = false
    var onRichTextClick: ((dialog: Dialog, url: String?) -> Unit)? = null

    var onLeftClick: ((Dialog) -> Unit)? = null
    var onRightClick: ((Dialog) -> Unit)? = null
}
