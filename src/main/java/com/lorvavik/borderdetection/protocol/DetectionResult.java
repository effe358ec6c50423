package com.lorvavik.borderdetection.protocol;

import android.graphics.Bitmap;

/**
 * Result of a bitmap check: code 17 clear, 18 blurred, 19 no image; the checked bitmap and a
 * message for the user.
 */
public class DetectionResult {

    private int code;
    private String errMsg;
    private Bitmap bitmap;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
