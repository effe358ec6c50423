/*
 * Removes small dark specks from a bitmap. It converts the bitmap to a single-channel gray Mat,
 * whitens or blackens pixels, and converts back to an ARGB_8888 bitmap of the same size. Pixel
 * tests compare against exact 0 and 255, so only pure black counts as ink. navieRemoveNoise works
 * on each pixel's 3×3 neighbourhood, while contoursRemoveNoise labels connected black regions and
 * drops those with too few pixels.
 */
package org.opencv.pretreatment;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.Logger;

/**
 * 图片去噪
 *
 */

public class BitmapDenoise {
    private static final int WHITE = 255;
    private static final int BLACK = 0;
    private static final Logger LOGGER = new Logger();

    public static int getPixel(Mat mat, int row, int col) {
        // Reads only the first channel and truncates it, so float labels come back as ints.
        return (int) mat.get(row, col)[0];
    }

    public static void setPixel(Mat mat, int row, int col, int color) {
        mat.put(row, col, new double[]{color});
    }

    /**
     * 小领域除噪声
     * @param bitmap
     * @param threshold
     * @return
     */
    public static Bitmap navieRemoveNoise(Bitmap bitmap, int threshold) {
        Mat img = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, img);
        Mat mat = img.clone();
        Imgproc.cvtColor(img, mat, Imgproc.COLOR_BGR2GRAY);
        int cols = mat.cols();
        int rows = mat.rows();
        int nNoneCount;
        // Forcing the border white lets the 3×3 scan below skip the edge pixels and never read
        // outside the Mat.
        for (int i = 0; i < cols; i++) {
            // 四边变为白色
            setPixel(mat, 0, i, WHITE);
            setPixel(mat, rows - 1, i, WHITE);
        }
        for (int j = 0; j < rows; j++) {
            setPixel(mat, j, 0, WHITE);
            setPixel(mat, j, cols - 1, WHITE);
        }
        // Changes are written in place during the row-by-row scan, so later pixels see neighbours
        // that are already updated.
        for (int i = 1; i < rows - 1; i++) {
            for (int j = 1; j < cols - 1; j++) {
                if (getPixel(mat, i, j) == BLACK) {
                    nNoneCount = 0;
                    // The count includes the centre pixel itself. With threshold 1 only fully
                    // isolated black pixels are cleared; with 2 a pair is cleared too, since the
                    // first pixel sees 2 and the second then sees 1.
                    for (int ii = i - 1; ii <= i + 1; ii++) {
                        for (int jj = j - 1; jj <= j + 1; jj++) {
                            if (getPixel(mat, ii, jj) == BLACK) {
                                nNoneCount++;
                            }
                        }
                    }
                    if (nNoneCount <= threshold){
                        LOGGER.i("nCount: "+nNoneCount);
                        setPixel(mat, i, j, WHITE);
                    }
                } else {
                    nNoneCount = 0;
                    for (int ii = i - 1; ii <= i + 1; ii++) {
                        for (int jj = j - 1; jj <= j + 1; jj++) {
                            if (getPixel(mat, ii, jj) == BLACK) {
                                nNoneCount++;
                            }
                        }
                    }
                    // A non-black pixel with at least 7 black pixels in its 3×3 window (at most 8
                    // are possible) is filled black.
                    if (nNoneCount >= 7) {
                        setPixel(mat, i, j, BLACK);
                    }
                }
            }
        }
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_GRAY2BGR);
        Bitmap resultBitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, resultBitmap);
        return resultBitmap;
    }

    /**
     * 基于连通域算法去噪声
     */
    public static Bitmap contoursRemoveNoise(Bitmap bitmap, double threshold) {
        Mat img = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, img);
        Mat mat = img.clone();
        Imgproc.cvtColor(img, mat, Imgproc.COLOR_BGR2GRAY);
        mat.convertTo(mat, CvType.CV_32F);
        int cols = mat.cols();
        int rows = mat.rows();
        int label = WHITE + 1;
        //标记每个联通区域
        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                if (getPixel(mat, j, i) == BLACK) {
                    // Each region gets the next label as value; labels start above white in a
                    // float mat, so they clash neither with white nor with gray values.
                    Imgproc.floodFill(mat, new Mat(), new Point(i, j), new Scalar(label));
                    label++;
                }
            }
        }
        //统计每个联通区域的像素数量，并存到数组中
        int[] arr = new int[label - 1];
        // Each non-white value v is counted in arr[v - 1]. Labels from 256 up map to slot 255
        // onward, and any gray level from 1 to 254 shares a counter by value. White's own slot,
        // 254, stays 0.
        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                if (getPixel(mat, j, i) != WHITE) {
                    arr[getPixel(mat, j, i) - 1]++;
                }
            }
        }
        //遍历图像，将联通区域的像素数小于阈值的联通区域都变为白色
        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                // White pixels read arr[254], which is 0, so they stay white. With threshold 50, a
                // region of 30 pixels is whitened and one of 80 is kept.
                int pixelCount = arr[getPixel(mat, j, i) - 1];
                if (pixelCount <= threshold) {
                    setPixel(mat, j, i, WHITE);
                }
            }
        }
        //剩下的黑色视为文字
        for (int i = 0; i < cols; i++) {
            for (int j = 0; j < rows; j++) {
                // Anything other than white left over is a kept region and becomes black.
                if (getPixel(mat, j, i) != WHITE) {
                    setPixel(mat, j, i, BLACK);
                }
            }
        }
        // Converts back to 8-bit before the gray-to-BGR conversion and the copy into the bitmap.
        mat.convertTo(mat, CvType.CV_8U);
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_GRAY2BGR);
        Bitmap resultBitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, resultBitmap);
        return resultBitmap;
    }
}
