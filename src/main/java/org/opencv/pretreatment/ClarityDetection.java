/*
 * Judges photo quality from a grayscale copy. Two sharpness checks run a Laplacian and call the
 * image blurry when the standard deviation of the response is below 4.5: one uses the whole image,
 * the other its centre. A third check scores brightness from the gray histogram and returns 2 for
 * too bright, 1 for too dark and 0 for normal.
 */
package org.opencv.pretreatment;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.Rect;
import org.opencv.imgproc.Imgproc;

/**
 * 图片清晰度检查
 *
 */

public class ClarityDetection {

    public static boolean isClarity(Bitmap bitmap) {
        Log.i("ClarityDetection", "isClarity");
        long t2 = System.currentTimeMillis();
        Mat img = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, img);
        Mat imageGray = new Mat();
        Mat imageLaplace = new Mat();
        MatOfDouble meanValue = new MatOfDouble();
        MatOfDouble stdValue = new MatOfDouble();
        //将彩色图转为灰度图
        Imgproc.cvtColor(img, imageGray, Imgproc.COLOR_BGR2GRAY);
        //Laplace算子
        Imgproc.Laplacian(imageGray, imageLaplace, CvType.CV_64FC1);
        //求矩阵的标准差
        Core.meanStdDev(imageLaplace, meanValue, stdValue);
        // The gray Laplacian has one channel, so the list holds a single standard deviation. Sharp
        // edges give large responses and therefore a high deviation.
        List<Double> stdValueList = stdValue.toList();
        for (Double mv : stdValueList) {
            Log.i("ClarityDetection", "标准差: " + mv);
            if (mv < 4.5) {
                Log.i("ClarityDetection", "图片模糊");
                return false;
            }

        }
        Log.i("ClarityDetection", "模糊检测耗时: " + (System.currentTimeMillis() - t2));
        return true;
    }

    public static boolean isClarity2(Bitmap bitmap) {
        Log.i("ClarityDetection", "isClarity");
        long t2 = System.currentTimeMillis();
        Mat img = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, img);
        // Crops the central half in each dimension, so a 1000×800 image gives a 500×400 rect at
        // (250, 200).
        Rect rectCrop = new Rect(img.cols() / 4, img.rows() / 4, img.cols() / 2, img.rows() / 2);
        Mat midImg = new Mat(img, rectCrop);
        Mat imageGray = new Mat();
        Mat imageLaplace = new Mat();
        MatOfDouble meanValue = new MatOfDouble();
        MatOfDouble stdValue = new MatOfDouble();
        //将彩色图转为灰度图
        Imgproc.cvtColor(midImg, imageGray, Imgproc.COLOR_BGR2GRAY);
        //Laplace算子
        Imgproc.Laplacian(imageGray, imageLaplace, CvType.CV_64FC1);
        //求矩阵的标准差
        Core.meanStdDev(imageLaplace, meanValue, stdValue);
        List<Double> stdValueList = stdValue.toList();
        for (Double mv : stdValueList) {
            Log.i("ClarityDetection", "标准差: " + mv);
            if (mv < 4.5) {
                Log.i("ClarityDetection", "图片模糊");
                return false;
            }

        }
        Log.i("ClarityDetection", "模糊检测耗时: " + (System.currentTimeMillis() - t2));
        return true;
    }

    /**
     * 质量分析
     * @param bitmap
     * @return 2=过亮，1=过暗，0=正常
     */
    public static Integer  brightnessException(Bitmap bitmap){
        int i, j;
        float illmeter;//信号强度衡量参数，计量照度
        float channel, channel1;
        float temp = 0.0F;
        Mat img = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, img);
        Mat imageGray = new Mat();
        //将彩色图转为灰度图
        Imgproc.cvtColor(img, imageGray, Imgproc.COLOR_BGR2GRAY);
        int pmf[] = new int[256];
        for (i = 0; i < 256; i++) pmf[i] = 0;
        for (i = 0; i < imageGray.rows(); i++) {
            for (j = 0; j < imageGray.cols(); j++) {
                // Gray levels are shifted by 128, so the mean, illmeter, ranges from -128 to 127
                // and its sign tells whether the image is brighter or darker than mid-gray.
                channel = (float) (imageGray.get(i, j)[0] - 128.00);//计算灰度值
                channel1 = channel;
                temp += channel1;
                pmf[(int) imageGray.get(i, j)[0]] += 1;
            }
        }
        illmeter = temp / (imageGray.rows() * imageGray.cols());//计算灰平均度
        System.out.println(illmeter);
        temp = Math.abs(illmeter);
        float stdev = 0.0F;
        // Sums each shifted level's absolute deviation from illmeter, weighted by the histogram;
        // dividing by the pixel count below gives the mean absolute deviation.
        for (i = 0; i < 256; i++) {
            stdev += Math.abs(i - 128 - illmeter) * pmf[i];//计算偏差
        }
        // The index is the mean offset divided by the mean deviation. All pixels at 200 give 72 /
        // 0, which is infinity, so 2. Half at 0 and half at 255 give 0.5 / 127.5, about 0.004, so
        // 0. All at 128 give 0 / 0, which is NaN, fails the test and yields 0.
        float brightnessIndex = temp / Math.abs(stdev / (imageGray.rows() * imageGray.cols()));
        System.out.printf("亮度指数： %f\n", brightnessIndex);
        // At 1 or above the mean offset outweighs the spread, and its sign picks too bright (above
        // 128) or too dark.
        if (brightnessIndex >= 1.0) {
                System.out.printf("亮度：" + illmeter);
                if (illmeter > 0) {//平均灰度大于128
                    System.out.printf("过亮\n");
                    return 2;
                } else {
                    System.out.printf("过暗\n");
                    return 1;
                }
        } else {
            System.out.printf("亮度：正常\n");
        }
        return 0;
    }
}
