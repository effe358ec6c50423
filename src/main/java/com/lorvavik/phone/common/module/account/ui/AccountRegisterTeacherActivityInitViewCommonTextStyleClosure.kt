/*
 * Styles a text view with the main and hint colors of the skin's current theme, read anew at each
 * call, and sets a fixed hint text.
 */
package com.lorvavik.phone.common.module.account.ui

import android.widget.TextView
import com.lorvavik.phone.common.widgets.skin.SkinResource

internal object AccountRegisterTeacherActivityInitViewCommonTextStyleClosure : (TextView) -> Unit {
    override fun invoke(textView: TextView) {
        textView.setTextColor(SkinResource.currentTheme.colorBox.textMain)
        textView.setHintTextColor(SkinResource.currentTheme.colorBox.textHint)
        textView.hint = "\u8bf7\u9009\u62e9"
    }
}
