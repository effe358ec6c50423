package app.sdk.core;

import android.graphics.Bitmap;

/**
 * 位图编码为打印帧, 由 app.bluetooth.BitmapEncoder 完成
 */
public class BitmapEncoder {

    /**
     * offset 为图下方补的空白行数
     */
    public static byte[][] encode(Bitmap bitmap, int offset) {
        return app.bluetooth.BitmapEncoder.encodeBitmap(bitmap, offset);
    }
}
