package com.lorvavik.jx.libmiddle.common.utils.glide;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Crops a picture to a circle (head images).
 */
public class GlideCircleTransform extends CircleCrop {
    public GlideCircleTransform() {
    }

    public GlideCircleTransform(Context context) {
    }
}
