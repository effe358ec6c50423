package com.lorvavik.borderdetection.utils;

/**
 * Converts camera preview frames (YUV 4:2:0) to ARGB_8888 pixels.
 */
public class ImageUtil {

    /**
     * One pixel from its Y, U and V samples (BT.601, video range), as opaque ARGB.
     */
    private static int yuvToArgb(int y, int u, int v) {
        y = Math.max(0, y - 16);
        u -= 128;
        v -= 128;
        int y1192 = 1192 * y;
        int r = y1192 + 1634 * v;
        int g = y1192 - 833 * v - 400 * u;
        int b = y1192 + 2066 * u;
        r = Math.min(262143, Math.max(0, r));
        g = Math.min(262143, Math.max(0, g));
        b = Math.min(262143, Math.max(0, b));
        return 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
    }

    /**
     * NV21 (the old camera's preview format): a Y plane of width x height, then interleaved V/U
     * pairs for each 2x2 block.
     */
    public static void convertYUV420SPToARGB8888(byte[] input, int width, int height, int[] output) {
        int frameSize = width * height;
        for (int row = 0; row < height; row++) {
            int uvRow = frameSize + (row >> 1) * width;
            for (int col = 0; col < width; col++) {
                int y = input[row * width + col] & 0xff;
                int uvIndex = uvRow + (col & ~1);
                int v = input[uvIndex] & 0xff;
                int u = input[uvIndex + 1] & 0xff;
                output[row * width + col] = yuvToArgb(y, u, v);
            }
        }
    }

    /**
     * YUV_420_888 planes (camera2), with the row strides and the chroma pixel stride that the
     * planes report.
     */
    public static void convertYUV420ToARGB8888(byte[] yData, byte[] uData, byte[] vData, int width, int height,
                                               int yRowStride, int uvRowStride, int uvPixelStride, int[] out) {
        int index = 0;
        for (int row = 0; row < height; row++) {
            int yRow = yRowStride * row;
            int uvRow = uvRowStride * (row >> 1);
            for (int col = 0; col < width; col++) {
                int uvOffset = uvRow + (col >> 1) * uvPixelStride;
                out[index++] = yuvToArgb(yData[yRow + col] & 0xff, uData[uvOffset] & 0xff, vData[uvOffset] & 0xff);
            }
        }
    }
}
