package com.lorvavik.jx.libmiddle.common.widget;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds a picture's corners; the radius is given in dp (4 dp when not given).
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.lorvavik.jx.libmiddle.common.widget.GlideRoundTransform";
    private static final int DEFAULT_RADIUS_DP = 4;
    private final int radius;

    public GlideRoundTransform(Context context) {
        this(context, DEFAULT_RADIUS_DP);
    }

    /** round: true rounds with the default radius, false leaves the corners square. */
    public GlideRoundTransform(Context context, boolean round) {
        this(context, round ? DEFAULT_RADIUS_DP : 0);
    }

    public GlideRoundTransform(Context context, int dp) {
        radius = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return radius <= 0 ? toTransform : TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }
}
