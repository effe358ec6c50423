/*
 * Holds one preprocessing output, the final binarized Bitmap and a QR code string, each stored and
 * read through plain getters and setters.
 */
package org.opencv.pretreatment;

import android.graphics.Bitmap;

/**
 * 预处理结果
 **/
public class PretreatmentResult {

    // 最终二值化的图片
    private Bitmap bitmap;
    // 二维码结果
    private String qr_code;

    public Bitmap getBitmap() {
        return bitmap;
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getQr_code() {
        return qr_code;
    }
    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

}
