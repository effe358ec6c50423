/*
 * Builds Intents for choosing, photographing and cropping images. The capture Intent points the
 * camera at one fixed file exposed through FileProvider. Both crop variants share a base that
 * requests a square 640 by 640 result and grants the receiving app read and write access to the
 * URIs.
 */
package com.lorvavik.phone.app.lib.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.lorvavik.phone.common.android.BaseApplicationKt;

import java.io.File;

public final class IntentUtil {
    /**
     * Computed once when the class loads. Every capture writes to this same path, replacing the
     * previous photo.
     */
    public static final String CAPTURE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/capture.jpg";

    public static Intent getAlbum() {
        // Wrapping the image pick request in a chooser lets the user choose which app handles it,
        // under the given title.
        Intent intent = new Intent(Intent.ACTION_CHOOSER);
        intent.putExtra(Intent.EXTRA_TITLE, "请选择图片");
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(Intent.EXTRA_INTENT, i);
        return intent;
    }

    public static Uri getExternalStorageFileUri(File file) {
        // The authority is the package name plus .fileprovider and must match a provider declared
        // for the app. FileProvider throws IllegalArgumentException for a file outside its
        // configured paths.
        return FileProvider.getUriForFile(BaseApplicationKt
                .applicationGlobal, BaseApplicationKt.applicationGlobal
                .getPackageName() + ".fileprovider", file);
    }

    public static Intent getCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getExternalStorageFileUri(new File(CAPTURE_PATH)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static Intent getPhotoZoom(Uri uri) {
        Intent intent = getBasePhotoZoomIntent(uri);
        // Asks the crop activity to return the image inside the result Intent instead of writing
        // it to a file.
        intent.putExtra("return-data", true);
        intent.setDataAndType(uri, "image/*");
        return intent;
    }

    /**
     * 裁剪结果由系统保存到 outputUri
     */
    public static Intent getPhotoZoom(Uri uri, Uri outputUri) {
        Intent intent = getBasePhotoZoomIntent(uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        return intent;
    }

    private static Intent getBasePhotoZoomIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
