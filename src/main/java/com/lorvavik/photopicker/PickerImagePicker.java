/*
 * Keeps, in one process-wide instance, the picker's loader, crop and size settings, the running
 * selection and the file of the last camera shot. Settings hold from their setter until changed
 * again, so a value set for one pick carries into the next. takePicture records the output file
 * before it starts the camera, and the result handler reads it back through getTakeImageFile;
 * galleryAddPic then lets the media scanner index that file.
 */
package com.lorvavik.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.lorvavik.photopicker.bean.PickerImageItem;
import com.lorvavik.photopicker.loader.PickerImageLoader;
import com.lorvavik.photopicker.view.PickerCropImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The picker's settings and its current selection, shared by its screens.
 */
public class PickerImagePicker {

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls share
     * one instance.
     */
    private static PickerImagePicker instance;

    private PickerImageLoader pickerImageLoader;
    private boolean showCamera = true;
    private boolean crop = true;
    private boolean saveRectangle = false;
    private int selectLimit = 9;
    private PickerCropImageView.Style style = PickerCropImageView.Style.RECTANGLE;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private int outPutX = 800;
    private int outPutY = 800;
    /**
     * Set by takePicture before the camera starts; null until the first call, and replaced by each
     * later one.
     */
    private File takeImageFile;
    /**
     * The single shared list: getSelectedImages hands out this list itself, so changes made
     * through it change the selection.
     */
    private final ArrayList<PickerImageItem> selectedImages = new ArrayList<>();

    public static synchronized PickerImagePicker getInstance() {
        if (instance == null) {
            instance = new PickerImagePicker();
        }
        return instance;
    }

    public PickerImageLoader getPickerImageLoader() {
        return pickerImageLoader;
    }

    public void setPickerImageLoader(PickerImageLoader pickerImageLoader) {
        this.pickerImageLoader = pickerImageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setStyle(PickerCropImageView.Style style) {
        this.style = style;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    public ArrayList<PickerImageItem> getSelectedImages() {
        return selectedImages;
    }

    public void clearSelectedImages() {
        selectedImages.clear();
    }

    /**
     * Adds or removes one picture of the selection.
     */
    public void addSelectedImageItem(int position, PickerImageItem item, boolean isAdd) {
        // Adding appends even when an equal item is already held; removing takes out the first
        // equal entry and does nothing if there is none.
        if (isAdd) {
            selectedImages.add(item);
        } else {
            selectedImages.remove(item);
        }
    }

    /**
     * Starts the camera app to take a picture into a new file of the pictures folder
     * (getTakeImageFile); the result comes to the activity under requestCode.
     */
    public void takePicture(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // getExternalFilesDir gives null when shared storage is unavailable; a pictures folder
        // under the app's internal files dir is then used instead.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is IMG_ plus the local time as yyyyMMdd_HHmmss; Locale.US keeps the digits
        // ASCII whatever the device language.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        takeImageFile = new File(dir, name);
        // The camera app gets a content URI, not a file path; the authority must match a
        // FileProvider the app declares, with the file under one of its paths, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".photopicker.fileprovider", takeImageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the picture through the URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Tells the media scanner about a new picture so that the gallery shows it.
     */
    public static void galleryAddPic(Context context, File file) {
        // A null file is ignored, so callers may pass getTakeImageFile before any picture was
        // taken.
        if (file == null) {
            return;
        }
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scanner is given a file URI of the path.
        scan.setData(Uri.fromFile(file));
        context.sendBroadcast(scan);
    }
}
