/*
 * Lets the host app plug in its own image loading. The preview adapter calls displayImage with
 * width and height both set to 0.
 */
package com.lorvavik.photopicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface PickerImageLoader extends Serializable{


    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);



    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
