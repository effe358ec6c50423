/*
 * Adds a white border to bitmaps exactly 576, 864 or 1228 pixels wide, with margins fixed per
 * width, via XNvUtil.addWhiteBorder; a bitmap of any other width is returned as it is.
 */
package app.printer.util;

import android.graphics.Bitmap;

import com.landarix.printkit.util.XNvUtil;

public class BitmapPadder {
    public static Bitmap padBitmap(Bitmap bitmap) {
        int width;
        width = bitmap.getWidth();

        switch (width) {
            case 576:
                bitmap = XNvUtil.addWhiteBorder(bitmap, 0, 0, 4, 14);
                break;
            case 864:
                bitmap = XNvUtil.addWhiteBorder(bitmap, 0, 0, 0, 30);
                break;
            case 1228:
                bitmap = XNvUtil.addWhiteBorder(bitmap, 0, 0, 0, 24);
                break;
            default:

                break;
        }
        return bitmap;
    }
}
