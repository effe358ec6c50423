package com.lorvavik.jx.libmiddle.common.widget.clearedit;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvavik.jx.core.widget.edittext.ClearEditTextCore;

/**
 * The input field inside ClearEditTextWithText: a clear-able input field.
 */
public class ClearEditText extends ClearEditTextCore {
    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
