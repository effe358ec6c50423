// Stand-in for OpenCV's Android helpers: copies pixels between an Android Bitmap and an OpenCV Mat (RGBA, 8 bits a channel).
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /** Fills mat with the bitmap's pixels as a CV_8UC4 RGBA matrix of the bitmap's size. */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        if (bmp == null || mat == null) {
            throw new IllegalArgumentException("bitmap and mat must not be null");
        }
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        // getPixels gives unpremultiplied colours, whereas OpenCV's bitmapToMat by default copies
        // the bitmap's premultiplied bytes unchanged.
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0, j = 0; i < pixels.length; i++, j += 4) {
            int p = pixels[i];
            rgba[j] = (byte) (p >> 16);
            rgba[j + 1] = (byte) (p >> 8);
            rgba[j + 2] = (byte) p;
            rgba[j + 3] = (byte) (p >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /**
     * Writes mat into the bitmap, which must be of the mat's size and mutable. A mat of 1 (grey), 3 (RGB)
     * or 4 (RGBA) channels of 8 bits is taken.
     */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        if (bmp == null || mat == null) {
            throw new IllegalArgumentException("bitmap and mat must not be null");
        }
        int width = mat.cols();
        int height = mat.rows();
        if (bmp.getWidth() != width || bmp.getHeight() != height) {
            throw new IllegalArgumentException("bitmap " + bmp.getWidth() + "x" + bmp.getHeight()
                    + " differs from mat " + width + "x" + height);
        }
        int channels = mat.channels();
        if (mat.depth() != CvType.CV_8U || (channels != 1 && channels != 3 && channels != 4)) {
            throw new IllegalArgumentException("mat type must be CV_8UC1, CV_8UC3 or CV_8UC4: " + CvType.typeToString(mat.type()));
        }
        Mat source = mat.isContinuous() ? mat : mat.clone();
        byte[] data = new byte[width * height * channels];
        source.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0, j = 0; i < pixels.length; i++, j += channels) {
            int r;
            int g;
            int b;
            int a = 0xff;
            if (channels == 1) {
                r = g = b = data[j] & 0xff;
            } else {
                r = data[j] & 0xff;
                g = data[j + 1] & 0xff;
                b = data[j + 2] & 0xff;
                if (channels == 4) {
                    a = data[j + 3] & 0xff;
                }
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        // setPixels treats the alpha as unpremultiplied and premultiplies by it, whereas OpenCV's
        // matToBitmap by default stores a four-channel mat's RGBA bytes unchanged.
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
