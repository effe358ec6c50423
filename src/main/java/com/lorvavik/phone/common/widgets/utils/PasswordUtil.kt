/*
 * Adds an EditText extension that keeps a password input type and only switches whether typed
 * characters are shown or masked.
 */
package com.lorvavik.phone.common.widgets.utils

import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.EditText

/**
 * Desc : 设置密码是否显示
 */
fun EditText.setPasswordType(showText: Boolean) {
    // The password variation is set either way, so only the transformation below controls
    // visibility.
    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    if (showText){
        transformationMethod = HideReturnsTransformationMethod.getInstance()
    }else{
        transformationMethod = PasswordTransformationMethod.getInstance()
    }
}
