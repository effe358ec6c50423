/*
 * Carries the settings for a two-button dialog: a title, the content, button labels and click
 * callbacks that receive the Dialog. It also holds optional span data and hooks that receive the
 * title, content and button TextViews.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.lorvavik.phone.app.lib.common.textspan.TextSpanEntity

class OkayDoubleButtonDialogInfo(activity: Activity) : OkayDialogInfo(activity) {
    var title: String = ""
    var content: CharSequence = ""

    var buttonTextLeft: String = ""
    var buttonTextRight: String = ""
    var onLeftClick: ((Dialog) -> Unit)? = null
    var onRightClick: ((Dialog) -> Unit)? = null

    /**
     * Optional span entries. onSpanTextClick is given the clicked span text as a String.
     */
    var textSpans: List<TextSpanEntity>? = null
    var onSpanTextClick: ((spanText: String) -> Unit)? = null
    var contentTextViewOffer: ((TextView) -> Unit)? = null
    var titleViewOffer: ((TextView) -> Unit)? = null
    var buttonLeftOffer: ((TextView) -> Unit)? = null
    var buttonRightOffer: ((TextView) -> Unit)? = null
}
