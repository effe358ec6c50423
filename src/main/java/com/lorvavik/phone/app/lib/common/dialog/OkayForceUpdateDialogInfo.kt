/*
 * Holds the settings for a forced-update dialog with one button. It has the same fields as
 * OkaySingleButtonDialogInfo, plus dialogOffer, a hook that receives the
 * RemindDialog.ForceUpdateDialog instance.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView

class OkayForceUpdateDialogInfo(activity: Activity) : OkayDialogInfo(activity) {
    var title: String = ""
    /**
     * Typed as CharSequence, so styled text can be passed as well as a plain String.
     */
    var content: CharSequence = ""

    var buttonText: String = ""
    var onClick: ((Dialog) -> Unit)? = null
    var onSpanOnclick: (() -> Unit)? = null
    var contentTextViewOffer: ((TextView) -> Unit)? = null
    var titleViewOffer: ((TextView) -> Unit)? = null
    var buttonViewOffer: ((TextView) -> Unit)? = null
    var dialogOffer: ((forceUpdateDialog: RemindDialog.ForceUpdateDialog) -> Unit)? = null
}
