/*
 * Image-processing and file helpers for an Android app that uses OpenCV. Most public methods copy
 * a Bitmap into a 4-channel 8-bit Mat, run one OpenCV operation (blur, sharpen, threshold,
 * histogram or tone change), and copy the result into a new ARGB_8888 Bitmap, leaving the input
 * untouched. correct chains canny, findMaxRect, rotation and cutRect to straighten and crop the
 * largest outlined region. Other helpers build a timestamped output file and its Uri, ask the
 * media scanner to index it, and decode images. The private decode helpers re-encode a Bitmap as
 * JPEG, read its bounds, and pick a power-of-two inSampleSize from a requested size or from an EGL
 * size limit cached in mMaxTextureSize.
 */
package org.opencv.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.RotatedRect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.pretreatment.BitmapPretreatment;

public class Util {

    private static final String TAG = Util.class.getSimpleName();
    /**
     * Cache for calculateInSampleSizeByMaxTextureSize. 0 means EGL has not been queried yet. The
     * first call stores the result of getMaxTextureSize, which is at least 2048, and later calls
     * reuse it.
     */
    private static int mMaxTextureSize = 0;

    // 中值滤波 消除离散噪声点 适用有随机噪声 细节多
    public static Bitmap medianBlur(Bitmap pBitmap){
        // The Mat has rows equal to the bitmap height and cols equal to its width. The output
        // bitmap is built from matDst.cols() and rows(), so it keeps the input size.
        Mat matSrc = new Mat(pBitmap.getHeight(), pBitmap.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(pBitmap, matSrc);
        // The clone gives the destination the same size and type, and medianBlur then overwrites
        // it. Each output pixel becomes the median of its 5x5 neighbourhood in each channel.
        Mat matDst = matSrc.clone();
        // 中值滤波 消除离散噪声点 适用有随机噪声 细节多
        Imgproc.medianBlur(matSrc, matDst, 5);
        Bitmap blurBitmap= Bitmap.createBitmap(matDst.cols(), matDst.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(matDst, blurBitmap);
        return blurBitmap;
    }

    // 高斯模糊
    public static Bitmap gaussianBlur(Bitmap pBitmap){
        Mat matSrc = new Mat(pBitmap.getHeight(), pBitmap.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(pBitmap, matSrc);
        // Same pattern as medianBlur. Sigma 0 makes OpenCV derive the Gaussian sigma from the 7x7
        // kernel size.
        Mat matDst = matSrc.clone();
        // 高斯模糊
        Imgproc.GaussianBlur(matSrc, matDst,new Size(7,7),0);
        Bitmap blurBitmap= Bitmap.createBitmap(matDst.cols(), matDst.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(matDst, blurBitmap);
        return blurBitmap;
    }

    public static Bitmap boxFilter(Bitmap pBitmap){
        Mat matSrc = new Mat(pBitmap.getHeight(), pBitmap.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(pBitmap, matSrc);
        Mat matDst = matSrc.clone();
        // ddepth -1 keeps the source depth, 8 bits per channel. The normalized 5x5 box sets each
        // channel to the mean of 25 neighbours.
        Imgproc.boxFilter(matSrc, matDst, -1, new Size(5, 5));
        Bitmap blurBitmap= Bitmap.createBitmap(matDst.cols(), matDst.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(matDst, blurBitmap);
        return blurBitmap;
    }

    public static Bitmap bitmapToBlur(Bitmap pBitmap){
        Mat matSrc = new Mat(pBitmap.getHeight(), pBitmap.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(pBitmap, matSrc);
        // Source and destination are the same Mat, so the 3x3 mean filter works in place and no
        // clone is needed.
        Imgproc.blur(matSrc, matSrc, new Size(3, 3));
        Bitmap blurBitmap= Bitmap.createBitmap(matSrc.cols(), matSrc.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(matSrc, blurBitmap);
        return blurBitmap;
    }

    public static Bitmap bitmapToFilter(Bitmap pBitmap){
        Mat matSrc = new Mat(pBitmap.getHeight(), pBitmap.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(pBitmap, matSrc);
        // The sharpening kernel's weights sum to 1 (5 - 4), so flat areas keep their value and
        // edges are amplified. For example, a pixel of 100 with four neighbours of 90 gives 500 -
        // 360 = 140.
        Mat matKernel = new Mat(3, 3, CvType.CV_16SC1);
        matKernel.put(0, 0,
                0, -1, 0,
                -1, 5, -1,
                0, -1, 0);
        // The output depth equals the 8-bit source depth, so results outside 0..255 saturate. A
        // pixel of 100 with neighbours of 130 gives 500 - 520, which becomes 0.
        Imgproc.filter2D(matSrc, matSrc, matSrc.depth(), matKernel);
        Bitmap blurBitmap= Bitmap.createBitmap(matSrc.cols(), matSrc.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(matSrc, blurBitmap);
        return blurBitmap;
    }

    public static Bitmap bilBlur(Bitmap pBitmap){
        Mat matSrc = new Mat(pBitmap.getHeight(), pBitmap.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(pBitmap, matSrc);
        Mat matTemp = matSrc.clone();
        Mat matImageGrey = new Mat();
        Mat matSave = new Mat();

        //锐化卷积核
        Mat kernel = new Mat(3, 3, CvType.CV_16SC1);
        kernel.put(0, 0,
                0, -1, 0,
                -1, 5, -1,
                0, -1, 0);
        // Anchor (-1,-1) centres the kernel, delta 0 adds no offset, and BORDER_DEFAULT reflects
        // pixels at the image edge. filter2D allocates matSave with matTemp's size and type.
        Imgproc.filter2D(matTemp, matSave, -1, kernel, new Point(-1, -1), 0, Core.BORDER_DEFAULT);

        // The bitmap is sized from matTemp, which has the same dimensions as matSave, the Mat that
        // is actually written to it.
        Bitmap blurBitmap = Bitmap.createBitmap(matTemp.cols(), matTemp.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(matSave, blurBitmap);

        //回收内存
        matSrc.release();

        return blurBitmap;
    }

    public static Mat canny(Mat inputImage) {
        Mat Cannyimage;

        // The clone only seeds the output. Canny marks gradients above 200 as edges, and keeps
        // gradients between 60 and 200 only where they connect to such an edge.
        Cannyimage = inputImage.clone();

        //运行Canny算子
        Imgproc.Canny(inputImage, Cannyimage, 60, 200);

        return Cannyimage;
    }

    public static RotatedRect findMaxRect(Mat image) {

        // RETR_EXTERNAL returns only outermost contours. CHAIN_APPROX_NONE keeps every boundary
        // point, so minAreaRect below fits the full outline.
        List<MatOfPoint> contours = new ArrayList<>();
            /*图像层数，决定轮廓层级结构的可选参数*/
        int mode = Imgproc.RETR_EXTERNAL;
        /*轮廓逼近方法，定义轮廓近似方法的可选参数*/
        int method = Imgproc.CHAIN_APPROX_NONE;
        /*偏移，每个轮廓点移动的可选偏移（偏移可以使比如说ROI在plot()之中利用）*/
        Point offset = new Point(0, 0);
        /*外接矩形，这个很有用，利用它能找到最大的轮廓*/
        Rect rect;

        // The new Mat receives the contour hierarchy, which is not read afterwards.
        Imgproc.findContours(image, contours,
                new Mat(), mode, method, offset);

        // Returns null when no contour is found. correct and cutRect both check for null and
        // return null in turn.
        if(contours.size() <= 0){
            Log.i("BitmapOptimizer","contours.size() <= 0");
            return null;
        }

        /*初始化最大区域为0*/
        int maxAreaIndex = 0;
        /*初始化最大面积*/
        double maxArea =  Imgproc.boundingRect(contours.get(0)).area();

            /*迭代比较轮廓外接矩形面积*/
            /*存储最大值与其位置*/
        for(int i = 0; i < contours.size(); i++)
        {
            // Contours are ranked by the area of their axis-aligned bounding box, not by the
            // contour's own area. Because the test is strict, ties keep the earlier index. For box
            // areas 400, 900, 900 the result is index 1.
            rect = Imgproc.boundingRect(contours.get(i));
            double area = rect.area();
            if(area > maxArea){
                maxAreaIndex = i;
                maxArea = area;
            }
        }
        // minAreaRect needs floating-point points, so the integer contour is copied into a
        // MatOfPoint2f.
        MatOfPoint2f matOfPoint2f = new MatOfPoint2f(contours.get(maxAreaIndex).toArray());
        //计算点集的最小外接矩形边界
        RotatedRect rotatedRect = Imgproc.minAreaRect(matOfPoint2f);
        return rotatedRect;
    }

    public static Mat rotation(Mat mat,RotatedRect rotatedRect){
        Point pt[] = new Point[4];
        rotatedRect.points(pt);

        //图 像 的 大 小
        Size dsize = mat.size();

        double angle = rotatedRect.angle;
        // The rectangle's angle is shifted by 90 degrees before rotating. getRotationMatrix2D
        // treats positive angles as counter-clockwise, so an angle of -30 becomes a 60-degree
        // rotation.
        angle+=90;

        // 缩 放 加 上 旋 转　　的 转 换 矩 阵
        Point center = rotatedRect.center;

        //进行仿射变换，双线性插值，边界以0填充
        Mat Matransfmat = new Mat(mat.size(), mat.type());
        // The warp runs in place on this copy, so the input Mat stays unchanged.
        mat.copyTo(Matransfmat);

        // Scale 0.8 shrinks the content around the rectangle centre, so a 500-pixel-wide region
        // becomes 400 pixels wide. The output keeps the original size (dsize), so anything rotated
        // past the frame is cut off. Border mode 0 is BORDER_CONSTANT, which fills uncovered areas
        // with black.
        Mat transfmat = Imgproc.getRotationMatrix2D(center, angle, 0.8);
        Imgproc.warpAffine(Matransfmat, Matransfmat,
                transfmat, dsize, Imgproc.INTER_LINEAR, 0, new Scalar(0, 0, 0));

        return Matransfmat;
    }

    public static Bitmap cutRect(Mat mat,Mat matOriginal){
        // The largest contour is searched again on the rotated edge image. Its coordinates
        // therefore match matOriginal, which was rotated with the same rectangle.
        RotatedRect rect = findMaxRect(mat);
        if(rect == null){
            return null;
        }

        Point pt[] = new Point[4];
        rect.points(pt);

        //截取文档区域矩形 使用文档四点计算得出
        int startLeft, startUp, width, height;

        // The crop comes from the corner points. Left is pt[0].x, top is the smaller y of pt[0]
        // and pt[1], width is |pt[2].x - pt[0].x|, and height is |pt[1].y - pt[0].y|. For example,
        // (50,400), (50,100), (350,100) give a crop at 50,100 of size 300x300. The Rect must lie
        // inside matOriginal, otherwise the Mat constructor raises an OpenCV exception.
        Point leftDown = pt[0];
        Point leftUp = (pt[0].y < pt[1].y) ? pt[0] : pt[1];
        startLeft = (int) Math.abs(leftDown.x);
        startUp = (int) Math.abs(leftUp.y);
        width = (int) Math.abs(pt[2].x - pt[0].x);
        height = (int) Math.abs(pt[1].y - pt[0].y);

        Log.i("BitmapOptimizer", "startLeft: " + startLeft);
        Log.i("BitmapOptimizer", "startUp: " + startUp);
        Log.i("BitmapOptimizer", "width: " + width);
        Log.i("BitmapOptimizer", "height: " + height);

        for(Point p : pt){
            Log.i("BitmapOptimizer",p.x + " , " + p.y);
        }

        //截取彩色原图文档
        Mat imageROI = new Mat(matOriginal, new Rect(startLeft, startUp, width, height));
        Mat subImage = new Mat();
        // copyTo gives subImage its own data instead of a view into matOriginal.
        imageROI.copyTo(subImage);

        Bitmap blurBitmap = Bitmap.createBitmap(subImage.cols(), subImage.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(subImage, blurBitmap);

        return blurBitmap;
    }

    //按最大轮廓的最小外接矩形旋转并裁剪，完成图像矫正
    public static Bitmap correct(Bitmap pBitmap) {
        Mat matSrc = new Mat(pBitmap.getHeight(), pBitmap.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(pBitmap, matSrc);

        // The steps must run in order: edges, largest rectangle, rotation, crop. A null rectangle
        // ends the chain with null.
        Mat contour = canny(matSrc);

        RotatedRect rect = findMaxRect(contour);
        if(rect == null){
            return null;
        }

        // Both Mats are rotated with the same rectangle so their pixel coordinates line up when
        // cutRect finds the crop on the edges and takes it from the colour image.
        Mat rotationEdge = rotation(contour,rect);
        Mat rotationMatSrc = rotation(matSrc,rect);

        return cutRect(rotationEdge,rotationMatSrc);
    }

    public static Bitmap light(Bitmap pBitmap){
        //原始图像
        Mat image = new Mat(pBitmap.getHeight(), pBitmap.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(pBitmap, image);

        //效果图
        Mat dst = new Mat(image.size(), image.type());

        //亮度&对比度
        float alpha = 1.2f; //对比度：[0-3]
        float beta = 30.0f;  //亮度：[0-100]

        //通道
        int channel = image.channels();
        Log.i("BitmapOptimizer","src.rows(): " + image.rows());
        Log.i("BitmapOptimizer","src.cols(): " + image.cols());
        Log.i("BitmapOptimizer","channels: " + channel);

        // Each pixel becomes value*1.2 + 30 through a separate native get and put. put saturates
        // into 8 bits, so 100 becomes 150 and 200 becomes 270, which is clipped to 255. The
        // bitmap-sourced Mat has 4 channels, so that branch runs and scales alpha too: 255 stays
        // at 255.
        for (int r=0;r<image.rows();r++){
            for (int c=0;c<image.cols();c++){
                if(channel == 3){
                    //原始数据 data[]
                    double[] data = image.get(r,c).clone(); //此处需要加 clone()
                    data[0] = data[0]*alpha+beta; //r
                    data[1] = data[1]*alpha+beta; //g
                    data[2] = data[2]*alpha+beta; //b
                    dst.put(r,c,data);
                }else if(channel == 4){
                    //原始数据 data[]
                    double[] data = image.get(r,c).clone(); //此处需要加 clone()
                    data[0] = data[0]*alpha+beta; //r
                    data[1] = data[1]*alpha+beta; //g
                    data[2] = data[2]*alpha+beta; //b
                    data[3] = data[3]*alpha+beta; //a
                    dst.put(r,c,data);
                }else if(channel == 1){
                    //原始数据 data[]
                    double[] data = image.get(r,c).clone(); //此处需要加 clone()
                    data[0] = data[0]*alpha+beta; //gray
                    dst.put(r,c,data);
                }
            }
        }

        Bitmap blurBitmap= Bitmap.createBitmap(dst.cols(), dst.rows(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(dst, blurBitmap);

        return blurBitmap;
    }

    public static Bitmap binarization(Bitmap pBitmap, int pDiameterBoolean){
        Mat mat = new Mat();
        Mat grayMat = new Mat();
        Mat binaryMat = new Mat();
        Mat saveImage = new Mat();

        // bitmapToMat allocates the empty Mat as 4-channel RGBA, and COLOR_RGB2GRAY accepts that
        // layout.
        org.opencv.android.Utils.bitmapToMat(pBitmap, mat);
        //转换为灰度图像
        Imgproc.cvtColor(mat, grayMat, Imgproc.COLOR_RGB2GRAY);
        // Each gray pixel is compared with the mean of its 25x25 neighbourhood minus 10. Pixels
        // above that become 255, all others 0.
        Imgproc.adaptiveThreshold(grayMat, binaryMat, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C,
                Imgproc.THRESH_BINARY, 25, 10);
        // The caller's value is used as the bilateral diameter, with sigmaColor = 2*d and
        // sigmaSpace = d/2 (integer division). For d = 9 these are 18 and 4. matToBitmap then
        // expands the single-channel result into the ARGB bitmap.
        Imgproc.bilateralFilter(binaryMat, saveImage, pDiameterBoolean, pDiameterBoolean * 2, pDiameterBoolean / 2);

        Bitmap blurBitmap= Bitmap.createBitmap(pBitmap.getWidth(), pBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(saveImage, blurBitmap);

        mat.release();
        binaryMat.release();
        grayMat.release();

        return blurBitmap;
    }

    public static Bitmap histEqualize(Bitmap pBitmap){
        Mat matSrc = new Mat(pBitmap.getHeight(), pBitmap.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(pBitmap, matSrc);
        Mat matTemp = matSrc.clone();
        // BGR to YCrCb
        Imgproc.cvtColor(matTemp, matTemp, Imgproc.COLOR_BGR2YCrCb);
        // 图像多通道分离
        List<Mat> matList = new ArrayList<>();
        Core.split(matTemp , matList);
        //均衡化操作
        Imgproc.equalizeHist(matList.get(0),matList.get(0));
        // NORM_MINMAX maps the channel's lowest value to 0 and its highest to 255 after
        // equalization.
        Core.normalize(matList.get(0), matList.get(0), 0, 255, Core.NORM_MINMAX);

        //合并均衡化后的图片
        Core.merge(matList,matTemp);
        //YCrCb to BGR
        Imgproc.cvtColor(matTemp, matTemp, Imgproc.COLOR_YCrCb2BGR);

        Bitmap blurBitmap= Bitmap.createBitmap(pBitmap.getWidth(), pBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(matTemp, blurBitmap);

        return blurBitmap;
    }

    /**
     * This kernel's weights sum to 1, so flat areas keep their value, and only horizontal
     * neighbours are subtracted.
     */
    public static Bitmap laplaceEnhance(Bitmap pBitmap){
        Mat matSrc = new Mat(pBitmap.getHeight(), pBitmap.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(pBitmap, matSrc);
        Mat matTemp = matSrc.clone();
        /**
         * 使用拉普拉斯算子分别构建卷积过程
         */
        Mat kernel = new Mat(3 , 3 , CvType.CV_32FC1);
        // Only the row through the centre carries weight. A pixel of 100 with left and right
        // neighbours of 80 gives 300 - 160 = 140.
        kernel.put(0,0, new float[]{
                0,  0,  0,
                -1, 3,  -1,
                0,  0,  0});
        /**
         * 使用filter2D卷积函数完成卷积
         */
        Imgproc.filter2D(matTemp,
                matTemp,
                CvType.CV_8UC3,
                kernel);

        Bitmap blurBitmap= Bitmap.createBitmap(pBitmap.getWidth(), pBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(matTemp, blurBitmap);
        return blurBitmap;
    }

    public static Bitmap logEnhance(Bitmap pBitmap){
        Mat matSrc = new Mat(pBitmap.getHeight(), pBitmap.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(pBitmap, matSrc);
        Mat matTemp = matSrc.clone();
        Mat dst = new Mat(matTemp.size(), CvType.CV_32FC3);

        // The offset of 5 on the first three channels avoids log(0). A value of 0 maps to log 5 ≈
        // 1.61 and 255 maps to log 260 ≈ 5.56. Values of 251 and above saturate at 255 on this
        // 8-bit add.
        Core.add(matTemp, new Scalar(5, 5, 5), matTemp);

        matTemp.convertTo(matTemp, CvType.CV_32F);
        Core.log(matTemp, dst);

        // NORM_MINMAX stretches the log range over all channels to 0..255, and convertScaleAbs
        // brings it back to 8 bits for matToBitmap.
        Core.normalize(dst, dst, 0, 255, Core.NORM_MINMAX);
        Core.convertScaleAbs(dst, dst);

        Bitmap blurBitmap= Bitmap.createBitmap(pBitmap.getWidth(), pBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(dst, blurBitmap);
        return blurBitmap;
    }

    public static Bitmap gammaEnhance(Bitmap pBitmap){
        Mat matSrc = new Mat(pBitmap.getHeight(), pBitmap.getWidth(), CvType.CV_8UC4);
        org.opencv.android.Utils.bitmapToMat(pBitmap, matSrc);
        Mat matTemp = matSrc.clone();
        matTemp.convertTo(matTemp, CvType.CV_32F);

        // Raising to the 4th power in float keeps 255^4 ≈ 4.2e9 in range. After normalizing with a
        // minimum of 0 and maximum of 255, 128 maps to about 255*(128/255)^4 ≈ 16, so midtones
        // darken strongly.
        Core.pow(matTemp, 4, matTemp);

        Core.normalize(matTemp, matTemp, 0, 255, Core.NORM_MINMAX);
        Core.convertScaleAbs(matTemp, matTemp);

        Bitmap blurBitmap= Bitmap.createBitmap(pBitmap.getWidth(), pBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        org.opencv.android.Utils.matToBitmap(matTemp, blurBitmap);
        return blurBitmap;
    }

    public static Uri generateUri(Context pContext, File pTempFile) {
        // Returns null when the file does not exist.
        if (pTempFile.exists()){
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                return FileProvider.getUriForFile(pContext, "org.opencv", pTempFile);
            } else {
                return Uri.fromFile(pTempFile);
            }
        }
        return null;
    }

    public static File createMediaFile(Context pContext, String pFilePrefix) {
        String state = Environment.getExternalStorageState();
        // Uses the external storage root when it is mounted, otherwise the app cache directory.
        // Both then get the "/image/OCR/" subfolder.
        String path = state.equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : pContext.getCacheDir().getAbsolutePath();
        path += "/image/OCR/";

        File file = new File(path);
        // mkdirs runs only when the folder is missing, and the log line appears only if it
        // succeeded.
        if (!file.exists() && file.mkdirs()) {
            Log.i(Util.class.getSimpleName(), "create File: " + file.getAbsolutePath());
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA);
        String time = sdf.format(new Date());
        // Only a File object is returned; nothing is written to disk. The timestamp has
        // millisecond resolution, so calls within the same millisecond with the same prefix
        // produce the same name.
        return new File(file, pFilePrefix + "_" + time + ".jpg");
    }

    public static void notificationAlbumRefresh(Uri pNewestUri, Context pContext){
        // Null Uris and the Uri.EMPTY instance (compared by reference) send no broadcast.
        if(pNewestUri != null && pNewestUri != Uri.EMPTY){
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(pNewestUri);
            pContext.sendBroadcast(scanIntent);
        }
    }

    public static Bitmap decodeUriAsBitmap(Context pContext, Uri pUri){
        Bitmap bitmap = null;
        if (pContext == null || pUri == null) {
            return null;
        }
        try {
            // decodeStream returns null for data it cannot decode. A missing target is caught
            // below, printed, and also yields null.
            bitmap = BitmapFactory.decodeStream(pContext.getContentResolver().openInputStream(pUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private static Bitmap decodeImage(Bitmap pBitmap, BitmapFactory.Options pOptions) throws FileNotFoundException {
        ByteArrayInputStream is = null;
        // Each attempt re-encodes the bitmap as a quality-100 JPEG and decodes it. On
        // OutOfMemoryError, inSampleSize doubles and the attempt repeats. Starting from 1, the
        // tries are 1, 2, 4 … 512 (ten in all), then the loop exits and throws.
        do {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                pBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                is = new ByteArrayInputStream(baos.toByteArray());
                return BitmapFactory.decodeStream(is, BitmapPretreatment.EMPTY_RECT, pOptions);
            } catch (OutOfMemoryError e) {
                pOptions.inSampleSize *= 2;
            } finally {
                // The finally block closes each attempt's stream before a retry or a return.
                closeSafe(is);
            }
        } while (pOptions.inSampleSize <= 512);
        throw new RuntimeException("Failed to decode image");
    }

    private static BitmapFactory.Options decodeImageForOption(Bitmap pBitmap) throws FileNotFoundException {
        ByteArrayInputStream is = null;
        BitmapFactory.Options options = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            pBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            is = new ByteArrayInputStream(baos.toByteArray());
            options = new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeStream fill only outWidth and outHeight without
            // allocating pixels. The flag is reset afterwards so the same options can be used for
            // a full decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, BitmapPretreatment.EMPTY_RECT, options);
            options.inJustDecodeBounds = false;
        } finally {
            closeSafe(is);
        }
        return options;
    }

    private static int calculateInSampleSizeByReqestedSize(int pWidth, int pHeight, int pRequestedWidth, int pRequestedHeight) {
        int inSampleSize = 1;
        if (pHeight > pRequestedHeight || pWidth > pRequestedWidth) {
            // The loop doubles while both halved dimensions stay above the request, so the result
            // is a power of two. For 4000x3000 requested as 1000x1000: 1500 > 1000 and 2000 > 1000
            // give 2. At 2, 750 is not above 1000, so the loop stops and returns 2.
            while (pHeight / 2 / inSampleSize > pRequestedHeight && pWidth / 2 / inSampleSize > pRequestedWidth) {
                inSampleSize *= 2;
            }
        }
        Log.i(TAG, "ByRequestedSize inSampleSize:" + inSampleSize);
        return inSampleSize;
    }

    private static int calculateInSampleSizeByMaxTextureSize(int pWidth, int pHeight) {
        if (mMaxTextureSize == 0) {
            mMaxTextureSize = getMaxTextureSize();
        }
        int inSampleSize = 1;
        if (mMaxTextureSize > 0) {
            // The loop doubles until both sides fit the limit. For 5000x3000 with a limit of 4096,
            // 2 gives 2500x1500. The cache is filled lazily above, and any value it holds is at
            // least 2048.
            while ((pHeight / inSampleSize) > mMaxTextureSize || (pWidth / inSampleSize) > mMaxTextureSize) {
                inSampleSize *= 2;
            }
        }
        Log.i(TAG, "ByMaxTextureSize inSampleSize:" + inSampleSize);
        return inSampleSize;
    }


    private static int getMaxTextureSize() {
        int size = 2048;
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            int[] vers = new int[2];
            egl.eglInitialize(dpy, vers);
            int[] numConfig = new int[1];
            // The first call, with a null array, only counts the configs. The second fills an
            // array of that length.
            egl.eglGetConfigs(dpy, null, 0, numConfig);
            EGLConfig[] configs = new EGLConfig[numConfig[0]];
            egl.eglGetConfigs(dpy, configs, numConfig[0], numConfig);
            int[] value = new int[1];
            int maxWidth = 0;
            // The result is the largest EGL_MAX_PBUFFER_WIDTH across all configs, raised to 2048
            // if smaller. Any exception leaves the default of 2048.
            for (int i = 0; i < numConfig[0]; i++) {
                egl.eglGetConfigAttrib(dpy, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
                if (maxWidth < value[0]) maxWidth = value[0];
            }
            egl.eglTerminate(dpy);
            size = Math.max(maxWidth, 2048);
        } catch (Exception e) {
        }

        return size;
    }

    private static void closeSafe(Closeable pCloseable) {
        try {
            // Null is skipped and IOException is swallowed, so callers can use this in finally
            // blocks without a close failure replacing the result.
            if (pCloseable != null) {
                pCloseable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
