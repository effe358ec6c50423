/*
 * Two helpers that turn an Android Bitmap into model input. bitmapToInputArray builds a float
 * array of mean-subtracted pixels. pretreatment builds an inverted grayscale Bitmap whose three
 * colour channels carry the same value.
 */
package org.opencv.pretreatment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * 图像预处理
 */
public class ImagePretreatment {
    private String TAG = "CVSAMPLE";

    /**
     * 转化为输入模型的数组
     */
    public static float[][][][] bitmapToInputArray(Bitmap bitmap){
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();

        // The shape is a batch of one, with rows first, so getPixel below takes column k and row
        // i.
        float[][][][] images = new float[1][h][w][3];

        int pixel = 0;
        for(int i = 0; i<bitmap.getHeight(); i++){
            for (int k = 0; k<bitmap.getWidth(); k++){
                pixel = bitmap.getPixel(k, i);
                // A fixed mean is subtracted from each channel, and the values are stored in R, G,
                // B order. For example, white (255,255,255) becomes R 131.32, G 138.221 and B
                // 151.061.
                float B = Color.blue(pixel) - 103.939f;
                float G = Color.green(pixel) - 116.779f;
                float R = Color.red(pixel) - 123.68f;

                images[0][i][k][0] = R;
                images[0][i][k][1] = G;
                images[0][i][k][2] = B;
            }
        }
        return images;
    }

    public static Bitmap pretreatment(Bitmap bitmap){
        Long startTime=System.currentTimeMillis();

        Log.i("原始图片尺寸", bitmap.getHeight()+" "+bitmap.getWidth()+" ");

        Mat src = new Mat();
        Utils.bitmapToMat(bitmap, src);
        Mat srcCopy = src.clone();
        Mat des = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC1);
        // 复制三次使之为三通道图片
        Mat rgb = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_32FC3);
        List<Mat> list = new ArrayList<Mat>();
        Imgproc.cvtColor(src, srcCopy, Imgproc.COLOR_RGB2GRAY);
        // Inverting turns dark pixels bright: gray 30 becomes 225.
        Core.bitwise_not(srcCopy, des);
        list.add(des);
        list.add(des);
        list.add(des);
        // Adding the same Mat three times makes merge yield three identical channels.
        Core.merge(list, rgb);

        Long endTime=System.currentTimeMillis();
        Log.i("灰度化图片后的shape为，h,w", "h:"+rgb.cols()+ " w:" + rgb.rows()+ " cost time:" + (endTime-startTime)  + " channels: " + rgb.channels());
        Log.i("resize图片后的shape为，h,w", "w:"+rgb.cols()+ " h:" + rgb.rows()+ " cost time:" + (endTime-startTime)  + " channels: " + rgb.channels());

        // Type 0 is CV_8U, the 8-bit depth that matToBitmap accepts when it fills the ARGB_8888
        // Bitmap.
        rgb.convertTo(rgb, 0);
        Bitmap bitmap1 = Bitmap.createBitmap(rgb.width(), rgb.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(rgb, bitmap1);
        return bitmap1;

    }

}
