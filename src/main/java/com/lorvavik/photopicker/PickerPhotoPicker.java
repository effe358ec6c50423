/*
 * Static entry of the picker: takePhoto and openGallery start one proxy screen with a category
 * extra, and getImageItems turns the gallery result into a call on the caller's ImageState.
 * imageState and isStore are static, so they last for the process and apply to every pick until
 * set again.
 */
package com.lorvavik.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorvavik.photopicker.bean.PickerImageItem;
import com.lorvavik.photopicker.ui.MobileActivity;
import com.lorvavik.photopicker.ui.PadAcitivity;
import com.lorvavik.photopicker.ui.PickerImageGridActivity;
import com.lorvavik.photopicker.util.PickerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the photo picker: take a photo or choose from the gallery; the pictures come back
 * through the ImageState that the caller set.
 */
public class PickerPhotoPicker {

    /** Category extra of the proxy screen: take a photo. */
    public static final int CATE_TAKE_PHOTO = 4001;
    /** Category extra of the proxy screen: open the gallery. */
    public static final int CATE_GALLERY = 4002;

    /**
     * Callbacks of a pick; getImageItems calls either getImages with a non-empty list or
     * cancelSelectPic, never both.
     */
    public interface ImageState {
        void getImages(List<PickerImageItem> images);

        void cancelTakePhoto();

        void cancelSelectPic();
    }

    public interface ITakePhotoListenner {
        void afterTakePhoto();
    }

    public static ImageState imageState;
    public static ITakePhotoListenner iTakePhotoListenner;

    private static boolean isStore = true;

    public static void setImageState(ImageState state) {
        imageState = state;
    }

    public static void setIsStore(boolean store) {
        isStore = store;
    }

    /** Whether a taken photo stays in the pictures folder (and the gallery is told of it). */
    public static boolean getIsStore() {
        return isStore;
    }

    public static void takePhoto(Context context) {
        start(context, CATE_TAKE_PHOTO);
    }

    public static void openGallery(Context context) {
        start(context, CATE_GALLERY);
    }

    /**
     * PadAcitivity is chosen when PickerUtils.getDevicesCate gives true, else MobileActivity; both
     * receive the category under the extra key cate.
     */
    private static void start(Context context, int cate) {
        Class<?> target = PickerUtils.getDevicesCate(context) ? PadAcitivity.class : MobileActivity.class;
        Intent intent = new Intent(context, target);
        intent.putExtra("cate", cate);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Result of the gallery screen: the chosen pictures go to imageState, a cancel is told to it.
     */
    public static void getImageItems(int requestCode, int resultCode, Intent data) {
        // With no ImageState the result is dropped without any callback.
        if (imageState == null) {
            return;
        }
        ArrayList<PickerImageItem> images = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            images = PickerImageGridActivity.getResultImages(data);
        }
        // A canceled result, missing data and an empty selection all count as a cancel: for
        // example, RESULT_CANCELED leaves images null and goes to cancelSelectPic.
        if (images == null || images.isEmpty()) {
            imageState.cancelSelectPic();
        } else {
            imageState.getImages(images);
        }
    }
}
