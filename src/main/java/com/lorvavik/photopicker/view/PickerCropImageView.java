package com.lorvavik.photopicker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture being cropped; the crop frame is a rectangle or a circle.
 */
public class PickerCropImageView extends AppCompatImageView {

    public enum Style {
        RECTANGLE,
        CIRCLE
    }

    public PickerCropImageView(Context context) {
        this(context, null);
    }

    public PickerCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
