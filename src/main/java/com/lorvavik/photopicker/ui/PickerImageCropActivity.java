package com.lorvavik.photopicker.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.lorvavik.photopicker.PickerImagePicker;
import com.lorvavik.photopicker.bean.PickerImageItem;
import com.lorvavik.photopicker.util.PickerCompressPicUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the first selected picture to the focus frame's shape around its centre, scaled to the
 * output size, and returns it in place of the original.
 */
public class PickerImageCropActivity extends PickerImageBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PickerImagePicker picker = PickerImagePicker.getInstance();
        if (picker.getSelectedImages().isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        PickerImageItem item = picker.getSelectedImages().get(0);
        Bitmap source = item.path == null ? null : BitmapFactory.decodeFile(item.path);
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        float aspect = picker.getFocusWidth() / (float) Math.max(1, picker.getFocusHeight());
        int width = source.getWidth();
        int height = Math.round(width / aspect);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = Math.round(height * aspect);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        Bitmap output = Bitmap.createScaledBitmap(cropped, picker.getOutPutX(), picker.getOutPutY(), true);
        File target = new File(PickerCompressPicUtil.getCompressFilePath(this), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            output.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        PickerImageItem croppedItem = new PickerImageItem();
        croppedItem.path = target.getAbsolutePath();
        croppedItem.name = target.getName();
        croppedItem.width = output.getWidth();
        croppedItem.height = output.getHeight();
        croppedItem.size = target.length();
        picker.clearSelectedImages();
        picker.addSelectedImageItem(0, croppedItem, true);
        setResult(RESULT_OK);
        finish();
    }
}
