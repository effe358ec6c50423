package com.lorvavik.photopicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * Loads the picker's thumbnails and previews from their files with Glide.
 */
public class PickerGlidePickerImageLoader implements PickerImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity.isDestroyed()) {
            return;
        }
        Glide.with(activity).load(new File(path)).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity.isDestroyed()) {
            return;
        }
        Glide.with(activity).load(new File(path)).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
