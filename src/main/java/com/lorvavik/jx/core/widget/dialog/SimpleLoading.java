/*
 * Passes its constructors through and adds nothing, so it animates exactly as
 * SimpleLoadingProgressBar does; the two-argument constructor lets layouts inflate it.
 */
package com.lorvavik.jx.core.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The loading animation that a screen shows in its own layout (the scan screen while a picture is decoded).
 */
public class SimpleLoading extends SimpleLoadingProgressBar {

    public SimpleLoading(Context context) {
        super(context);
    }

    public SimpleLoading(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
