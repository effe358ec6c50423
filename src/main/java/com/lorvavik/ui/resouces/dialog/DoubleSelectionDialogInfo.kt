/*
 * Holds the texts, cancel flag and callbacks that DoubleSelectionDialog reads when it builds its
 * dialog.
 */
package com.lorvavik.ui.resouces.dialog

import android.app.Activity
import android.widget.TextView

class DoubleSelectionDialogInfo {
    /**
     * This must be set before showing, because it supplies inflation, the dialog theme and the
     * screen width.
     */
    lateinit var activity: Activity
    var cancelAble: Boolean = true

    var title: String? = null
    var content: String? = null
    var leftButton: String? = null
    var leftClick: ((DismissHolder) -> Unit)? = null
    var rightButton: String? = null
    var rightClick: ((DismissHolder) -> Unit)? = null

    var viewOffer: ((TextView, TextView, TextView, TextView) -> Unit)? = null
}
