/*
 * Holds the settings for a dialog with a text input and two buttons.
 */
package com.lorvavik.phone.app.lib.common.dialog

import android.app.Activity
import android.app.Dialog

/**
 * Every field is a constructor parameter with a default, so callers can set only the ones they
 * need. Unlike onLeftClick, onRightClick also receives the entered text.
 */
class OkayEditDialogInfo(
    activity: Activity,
    var title: String = "",
    var hintText: String = "请输入20个字符以内的汉字或字母",
    var buttonTextLeft: String = "",
    var buttonTextRight: String = "",
    var onLeftClick: ((dialog: Dialog) -> Unit)? = null,
    var onRightClick: ((inputText: String, dialog: Dialog) -> Unit)? = null,
    var content: String? = null
) : OkayDialogInfo(activity) {

}
