/*
 * Static helpers that take an Android Bitmap, run an OpenCV pipeline on it, and return a new
 * Bitmap. The result is either the picture with detected circles, boxes, ellipses or lines drawn
 * on it, or an intermediate black-and-white mask. Each method follows the same path: copy the
 * bitmap into a Mat with Utils.bitmapToMat, convert to grayscale, YCrCb or HSV, then threshold or
 * edge-detect. Most then dilate or erode with rectangular kernels before finding contours, circles
 * or lines, and every result is converted back with Utils.matToBitmap into an ARGB_8888 bitmap of
 * matching size. The methods keep no shared state besides the log tag, and findBlackSpot is the
 * only one that builds on another (inRange). spliceRect instead groups a fixed list of rectangles
 * and only writes to the log.
 */
package org.opencv.pretreatment;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.opencv.android.Utils;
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
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.BitmapUtils;

public class ScantronOperator {
    /**
     * Log tag used by most of the Log.i calls below; findOptionsBorder logs under its own tag.
     */
    private static final String TAG = "ScantronOperator";
    /**
     * 处理定位点
     *
     * @param bitmap
     * @return
     */
    public static Bitmap findCircle(Bitmap bitmap) {
        // The input is replaced by what BitmapUtils.decodeSampledBitmap returns for 1920 by 2560,
        // so every later Mat and the returned bitmap take that bitmap's size rather than the
        // caller's.
        bitmap = BitmapUtils.decodeSampledBitmap(bitmap, 1920, 2560);
        Mat originMat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);  //制定图片大小
        Utils.bitmapToMat(bitmap, originMat);// 图片输入到这个矩阵

        Mat grayMat = new Mat();
        Mat edge = new Mat();
        //图片灰化
        Imgproc.cvtColor(originMat, grayMat, Imgproc.COLOR_BGR2GRAY);
        //边缘检测Canny
        Imgproc.Canny(grayMat, edge, 60, 100);
        //去噪
        Imgproc.medianBlur(edge, edge, 3);
        //霍夫圆变换
        Mat mCircle = new Mat();
        //1.输入图像：一般为灰度图像
        //2.mCircle存储圆的信息，每个圆包含3个值，x和y坐标以及半径；
        //3.指定了使用霍夫梯度法的类型；
        //4.dp为累加器分辨率，即计算机精度；【为1时，分辨率与图像分辨率一致】
        //5.minDist：为检测到的两个圆心间的最小距离；
        //6.param1：为Canny边缘检测的上阈值；
        //7.param2：为检测圆心时的累加器阈值，只有大于累加器的阈值时，才输出对应的圆；
        //8.最小半径和最大半径，0表示不限制
        Imgproc.HoughCircles(edge, mCircle, Imgproc.CV_HOUGH_GRADIENT, 1, edge.rows() / 20, 100, 60, 0, 0);
        // HoughCircles fills mCircle as one row with one column per circle, so the loop walks
        // columns; minDist is rows/20 in integer pixels, e.g. 2560 / 20 = 128. When no circle is
        // found the loop body never runs and the unmarked image is returned.
        for (int i = 0; i < mCircle.cols();
             i++) {
            // Each entry holds three doubles: centre x, centre y and radius.
            double[] data = mCircle.get(0, i);
            Point center = new Point(data[0], data[1]);
            // Rounded because Imgproc.circle takes an int radius.
            int radius = (int) Math.round(data[2]);
            //绘制圆心数据
            Imgproc.circle(originMat, center, 3, new Scalar(0, 255, 0), -1, 8, 0);
            //绘制圆轮廓
            Imgproc.circle(originMat, center, radius, new Scalar(0, 0, 255), 3, 8, 0);
        }
        // matToBitmap needs the bitmap to match the Mat's width and height, so it is created from
        // originMat.
        Bitmap processedBitmap = Bitmap.createBitmap(originMat.width(), originMat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(originMat, processedBitmap);
        return processedBitmap;
    }

    /**
     * 寻找填涂区域的框
     *
     * @param bitmap
     * @return
     */
    public static Bitmap findOptionsBorder(Bitmap bitmap) {
        // There is no downsampling here, so the fixed kernel sizes and the 250 and 30 size limits
        // below are in pixels of the caller's bitmap.
        Mat originMat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);  //图片大小
        Utils.bitmapToMat(bitmap, originMat);// 图片输入到这个矩阵
        Mat grayMat = new Mat();
        Mat dstMat = new Mat();
        //图片灰化
        Imgproc.cvtColor(originMat, grayMat, Imgproc.COLOR_BGR2GRAY);
        //边缘检测Canny
        Imgproc.Canny(grayMat, dstMat, 1, 100);
        // With THRESH_OTSU the threshold is computed from the histogram, so the 100 passed here
        // has no effect; the Canny map is already 0 or 255.
        Imgproc.threshold(dstMat, dstMat, 100, 255, Imgproc.THRESH_OTSU);
        //去噪
        Imgproc.medianBlur(dstMat, dstMat, 3);
        //直线检测
        Size horizon = new Size(58, 9);
        // Two flat kernels, both 58 wide and 9 or 7 tall. Dilate, erode, dilate with them joins
        // edge pixels along horizontal runs into solid bars, and the taller erode strips blobs the
        // first dilation left thin.
        Mat horizontaltruct = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, horizon);
        Size horizon2 = new Size(58, 7);
        Mat horizontaltruct2 = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, horizon2);
        //图像处理
        Imgproc.dilate(dstMat, dstMat, horizontaltruct2, new Point(-1, -1), 1);
        Imgproc.erode(dstMat, dstMat, horizontaltruct, new Point(-1, -1), 1);
        Imgproc.dilate(dstMat, dstMat, horizontaltruct2, new Point(-1, -1), 1);
        //轮廓识别
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        // RETR_TREE also returns nested contours, so the inner and outer boundary of one bar can
        // each pass the size test and be drawn.
        Imgproc.findContours(dstMat, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE, new Point(0, 0));
        //开始筛选轮廓
        for (int i = 0; i < contours.size(); ) {
            Rect rect = Imgproc.boundingRect(contours.get(i));
            // Only boxes wider than 250 and taller than 30 pixels count. The drawn box is pulled
            // in by half the kernel width on each side, 58 / 2 = 29, e.g. a box spanning x 100 to
            // 400 is drawn from 129 to 371.
            if (rect.width > 250 && rect.height > 30) {
                Log.i("DetectionValidArea","c2.width(): " + horizontaltruct2.width() +
                        "rect: " + rect.toString());
                Imgproc.rectangle(originMat, new Point(
                                rect.tl().x + horizontaltruct2.width()/2,
                                rect.tl().y),
                        new Point(
                                rect.br().x - horizontaltruct2.width()/2,
                                rect.br().y),
                        new Scalar(255, 0, 0), 2, 4, 0);
            }
            // The loop header has no increment, so the index advances here at the end of each
            // pass.
            i++;
        }
        Bitmap verticalbitmap = Bitmap.createBitmap(originMat.width(), originMat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(originMat, verticalbitmap);
        return verticalbitmap;
    }

    /**
     * 颜色
     *
     * @param bitmap
     * @return
     */
    public static Bitmap inRange(Bitmap bitmap) {
        Mat source = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);  //制定图片大小
        Utils.bitmapToMat(bitmap, source);// 图片输入到这个矩阵
        Mat HSV = new Mat();

        // The conversion is to YCrCb despite the variable name; channel 0 is luma, and only that
        // channel is equalised, so colour is left as it was.
        Imgproc.cvtColor(source, HSV, Imgproc.COLOR_BGR2YCrCb);
        List<Mat> channels = new ArrayList<>();
        Core.split(HSV, channels);
        // CLAHE with clip limit 1 caps how much local contrast each tile may gain, then
        // NORM_MINMAX stretches the luma to the full 0 to 255 range.
        CLAHE clahe = Imgproc.createCLAHE();
        clahe.setClipLimit(1);
        clahe.apply(channels.get(0), channels.get(0));
        //归一化后合并
        Core.normalize(channels.get(0), channels.get(0), 0, 255, Core.NORM_MINMAX);
        // The equalised luma goes back in with the untouched Cr and Cb, then the image returns to
        // BGR and a 3-pixel median blur removes single-pixel speckles before the HSV test.
        Core.merge(channels, HSV);
        //去噪处理
        Imgproc.cvtColor(HSV,HSV,Imgproc.COLOR_YCrCb2BGR );
        Imgproc.medianBlur(HSV, HSV, 3);
        //转HSV
        Mat mat1 = new Mat();
        // inRange keeps every hue (180 is the top of OpenCV's 8-bit hue) and every saturation but
        // only value up to 146. Dark pixels become 255 and all others 0 in a one-channel mask.
        Imgproc.cvtColor(HSV, mat1, Imgproc.COLOR_BGR2HSV);
        //二值化
        Core.inRange(mat1, new Scalar(0, 0, 0), new Scalar(180, 255, 146), mat1);
        // The mask has the source's size, and matToBitmap spreads its single channel into gray
        // ARGB pixels.
        Bitmap verticalbitmap = Bitmap.createBitmap(source.width(), source.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat1, verticalbitmap);
        return verticalbitmap;
    }

    /**
     * Sorts a fixed set of rectangles by left edge and walks them, putting each into the group
     * list at index j according to the gap to its neighbour; it takes no input and only logs.
     */
    public static void spliceRect() {
        ArrayList<Rect> rects = new ArrayList<>();
        // This Rect constructor takes two corners, so the first box spans (27, 203) to (53, 212),
        // 26 wide and 9 tall.
        rects.add(new Rect(new Point(27, 203), new Point(53, 212)));
        rects.add(new Rect(new Point(27, 213), new Point(43, 231)));
        rects.add(new Rect(new Point(26, 231), new Point(53, 240)));
        rects.add(new Rect(new Point(26, 262), new Point(52, 270)));
        rects.add(new Rect(new Point(23, 380), new Point(50, 389)));
        rects.add(new Rect(new Point(22, 389), new Point(44, 408)));
        rects.add(new Rect(new Point(24, 450), new Point(44, 467)));
        rects.add(new Rect(new Point(23, 409), new Point(49, 418)));
        // Sorted by tl().x with CompareSizesByRange; Collections.sort is stable, so the left edges
        // come out 22, 23, 23, 24, 26, 26, 27, 27 with ties kept in insertion order.
        Collections.sort(rects, new CompareSizesByRange());
        ArrayList<ArrayList<Rect>> arrayList = new ArrayList<>();
        ArrayList<Rect> subArrayList=new ArrayList<>();
        // The list starts with one empty group, and j is the index of the group receiving
        // rectangles.
        arrayList.add(0,subArrayList);
        int j = 0;
        // The index advances only in the else branch, and the last element always returns from the
        // method, so the logging loop below is reached only when rects is empty.
        for (int i = 0; i < rects.size(); ) {
            Log.i(TAG, "rect: " + rects.get(i).toString());
            if (i == rects.size() - 1) {
                Rect end = rects.get(i);  //当此次查找为数据中最后一组时，将最后一组数据加入该对象的最后一个位置
                Rect end1 = rects.get(i-1);  //上一组数据
                // The last box is compared with its predecessor: with this data 27 - 53 = -26,
                // which is not above 10.
                double x = end.tl().x - end1.br().x;
                ArrayList<Rect> subArrayList1=new ArrayList<>();
                if (x > 10){
                    subArrayList1.add(end);
                    // Both branches insert a list at j; they differ only in whether the last box
                    // is in it.
                    arrayList.add(j,subArrayList1);
                }else {
                    arrayList.add(j,subArrayList1);
                }
                return;
            }else {
                Rect point = rects.get(i);  //此次点
                Rect point1 = rects.get(i+1);  //下一个点
                // The gap is the next left edge minus this right edge. With the sorted data every
                // gap is negative, e.g. 23 - 44 = -21, so each box is appended to group j.
                double x = point1.tl().x - point.br().x;
                if (x > 10){  // 如果此次点与下一个点之间的距离大于10则不拼接
                    //添加至j的位置
                    arrayList.get(j).add(point);
                    //在j的位置插入新的列表
                    arrayList.add(j,new ArrayList<Rect>());
                    j++;
                } else {
                    //直接添加
                    arrayList.get(j).add(point);
                }
                i++;
            }
        }
        for (int i = 0; i < arrayList.size(); i++) {
            for (Rect rect:arrayList.get(i)) {
                Log.i(TAG, "rect: " + i + rect.toString());
            }
        }
    }

    /**
     * 找颜色范围内的区域
     * @param bitmap
     * @param vericalLength
     * @return
     */
    public static Bitmap findBlackOval(Bitmap bitmap, double vericalLength) {
        // vericalLength is only logged; nothing else in the method reads it.
        Log.i(TAG, "qrCodeArea: " + vericalLength);
        Mat source = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);  //制定图片大小
        Utils.bitmapToMat(bitmap, source);// 图片输入到这个矩阵

        Mat grayMat = new Mat();     //创建一个Mat
        Mat mat1 = new Mat();

        // The same kind of HSV value test as in inRange but with a darker cutoff of 110. The 3x3
        // blur leaves soft gray edges on the mask, which findContours counts as foreground since
        // it treats every non-zero pixel as set.
        Imgproc.cvtColor(source, mat1, Imgproc.COLOR_BGR2HSV);
        Core.inRange(mat1, new Scalar(0, 0, 0), new Scalar(180, 255, 110), grayMat);
        Imgproc.GaussianBlur(grayMat, grayMat,new Size(3,3),0);
        List<MatOfPoint> contours1 = new ArrayList<>();
        Mat hierarchy1 = new Mat();
        Imgproc.findContours(grayMat, contours1, hierarchy1, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE, new Point(0, 0));

        //轮廓筛选
        for (int i = 0; i < contours1.size();) {
            Point[] cont = contours1.get(i).toArray();
            // fitEllipse needs at least five points, so shorter contours are skipped; the index is
            // advanced before continue because the loop header has no increment.
            if (cont.length < 5) {
                i++;
                continue;
            }
            MatOfPoint2f mat2f = new MatOfPoint2f(cont);
            // The fitted ellipse gives the shape tests and the final outline, while the
            // minimum-area box gives the drawn rectangle and the region whose pixels are counted.
            RotatedRect rect = Imgproc.fitEllipse(mat2f); //查找椭圆
            RotatedRect rect2 = Imgproc.minAreaRect(mat2f); //查找最小有界矩形框
            //计算长短半径
            double a, b;
            // a becomes the semi-major and b the semi-minor axis, whichever of the fitted width
            // and height is larger.
            if (rect.size.width - rect.size.height > 0) {
                a = rect.size.width / 2;
                b = rect.size.height / 2;
            } else {
                a = rect.size.height / 2;
                b = rect.size.width / 2;
            }
            //计算面积
            double area = Math.PI * a * b;
            Log.i(TAG, "椭圆面积: " + area);
            //计算椭圆周长
            double circumference = Math.PI * 2 * b + (a - b) * 4;
            // Height over width of the fitted ellipse; only values strictly between 0.7 and 2.0
            // pass, together with the circumference window.
            double ratio = rect.size.height / rect.size.width;
            //按照宽高比和椭圆周长筛选
            if (ratio > 0.7 && ratio < 2.0 && (circumference > 120) && (circumference < 270)) {
                //椭圆矩形框
                Imgproc.rectangle(source, rect2.boundingRect().tl(), rect2.boundingRect().br(),
                        new Scalar(255, 0, 0), 2, 4, 0);
                //在基于精准范围的二值化图像上提取ROI
                Rect roi = rect2.boundingRect();
                // The box around a rotated rectangle can stick out past the image, so x and y are
                // raised to 0 and the right and bottom edges capped at the mask's size, e.g. x =
                // -4 with width 30 becomes x = 0 with width 26.
                int roiX = Math.max(roi.x, 0);
                int roiY = Math.max(roi.y, 0);
                roi = new Rect(roiX, roiY, Math.min(roi.x + roi.width, grayMat.cols()) - roiX,
                        Math.min(roi.y + roi.height, grayMat.rows()) - roiY);
                // The ROI is a submatrix view into grayMat, not a copy; the rotated box is clipped
                // to the image edge first.
                Mat cut1 = new Mat(grayMat, roi);
                //统计ROI中每个通道的非零数目
                Mat reverse = new Mat();
                // The mask is 255 where a pixel fell inside the dark range, so this counts dark
                // pixels of the original. bitwise_not maps v to 255 - v, so soft blurred edge
                // pixels are non-zero in both counts and the sum can exceed the region's area.
                int value = Core.countNonZero(cut1); // 先统计正强度的白色
                Core.bitwise_not(cut1, reverse);// 反转图片，使得黑色变成白色
                int x = Core.countNonZero(reverse); // 统计负强度的黑色
                Log.i(TAG, "所有白色像素点的个数: " + value);
                Log.i(TAG, "所有黑色像素点的个数: " + x);
                // Share of dark-range pixels; e.g. 600 against 200 gives 0.75, above the 0.7
                // needed to outline the ellipse.
                double zb = (double) (value) / (double) (value + x);  //计算百分比
                Log.i(TAG, "zb: " + zb);
                if (zb > 0.7) {
                    //椭圆拟合定位点
                    Imgproc.ellipse(source, rect, new Scalar(0, 0, 255), 2, 4);
                }
            }
            i++;
        }

        Bitmap verticalbitmap = Bitmap.createBitmap(source.width(), source.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(source, verticalbitmap);
        return verticalbitmap;
    }

    /**
     * 找颜色范围内的区域
     * @param bitmap
     * @return
     */
    public static Bitmap findOval(Bitmap bitmap) {
        Mat source = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);  //制定图片大小
        Utils.bitmapToMat(bitmap, source);// 图片输入到这个矩阵

        Mat grayMat = new Mat();     //创建一个Mat
        Mat mat1 = new Mat();

        Imgproc.cvtColor(source, mat1, Imgproc.COLOR_BGR2HSV);
        // Same dark-pixel mask and blur as findBlackOval.
        Core.inRange(mat1, new Scalar(0, 0, 0), new Scalar(180, 255, 110), grayMat);
        Imgproc.GaussianBlur(grayMat, grayMat,new Size(3,3),0);
        List<MatOfPoint> contours1 = new ArrayList<>();
        Mat hierarchy1 = new Mat();
        Imgproc.findContours(grayMat, contours1, hierarchy1, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE, new Point(0, 0));

        //轮廓筛选
        Map<String,List<RotatedRect>> result = new HashMap<>();
        List<Point[] > list = new ArrayList<>();
        for (int i = 0; i < contours1.size(); i++) {
            Point[] cont = contours1.get(i).toArray();
            if (cont.length < 5) {
                continue;
            }
            MatOfPoint2f mat2f = new MatOfPoint2f(cont);
            RotatedRect rect = Imgproc.fitEllipse(mat2f); //查找椭圆
            // Width over height of the fitted ellipse; only ratios strictly between 0.6 and 1.0
            // are grouped.
            double ratio = rect.size.width / rect.size.height;
            Log.i(TAG, "ratio: " + ratio);
            //按照宽高比筛选
            if (ratio > 0.6 && ratio < 1.0) {
                // The search runs from floor(x) - 3 upward and the lowest existing key wins. Keys
                // never move, so centres 100.4, 102.9 and 104.0 give key 100, join 100, then start
                // a new key 104 because 100 is outside 101 to 107.
                int maxXSize = (int) (Math.floor(rect.center.x)+3);
                int minXSize = (int) (Math.floor(rect.center.x)-3);
                String key = String.valueOf(((int) Math.floor(rect.center.x)));
                //如果x在同一组，则表明在同一条直线上
                while (minXSize<= maxXSize){
                    if(result.keySet().contains(String.valueOf(minXSize))){
                        key = String.valueOf(minXSize);
                        break;
                    }
                    minXSize++;
                }
                // key is already a String, so String.valueOf returns it as is.
                if (!result.keySet().contains(String.valueOf(key))){
                    List<RotatedRect> subResultList = new ArrayList<>();
                    subResultList.add(rect);
                    result.put(key,subResultList);
                }else {
                    result.get(key).add(rect);
                }
            }
        }
        Set<Map.Entry<String, List<RotatedRect>>> entries = result.entrySet();
        for (Map.Entry<String, List<RotatedRect>> entry:entries) {
            Log.i(TAG, "next.getKey(): " + entry.getKey());
            List<RotatedRect> rotatedRects = entry.getValue();
            // A column with one ellipse has no partner to compare against.
            if (rotatedRects.size()<=1){  // 只有一个点不做判断
                continue;
            }
            // Every ordered pair in the column is visited, so two close ellipses are each drawn
            // once. This catches near-identical centres, such as the inner and outer boundary of
            // one outline that RETR_TREE returns.
            for (RotatedRect rotatedRect1:rotatedRects) {
                for (RotatedRect rotatedRect2:rotatedRects) {
                    // Point.equals compares x and y exactly, so only identical centres are
                    // skipped.
                    if(rotatedRect1.center.equals(rotatedRect2.center)){  //点与自身不做计算
                        continue;
                    }
                    double sqrt = Math.sqrt(Math.pow(rotatedRect1.center.x - rotatedRect2.center.x,2)
                            +Math.pow(rotatedRect1.center.y - rotatedRect2.center.y,2));
                    Log.i(TAG, "sqrt: " + sqrt);
                    // Centres less than 3 pixels apart, measured as straight-line distance, count
                    // as the same mark.
                    if (sqrt<3){
                        Log.i(TAG, "sqrt222: " + sqrt);
                        //椭圆拟合定位点
                        Imgproc.ellipse(source, rotatedRect1, new Scalar(0, 0, 255), 2, 4);
                    }
                }
            }
        }
        Bitmap verticalbitmap = Bitmap.createBitmap(source.width(), source.height(), Bitmap.Config.ARGB_8888);
        // The returned bitmap is converted from grayMat, the blurred mask, rather than from
        // source.
        Utils.matToBitmap(grayMat, verticalbitmap);
        return verticalbitmap;
    }

    /**
     * Looks for marks only in the top third of the downsampled picture and boxes every contour
     * found there, returning just that strip.
     */
    public static Bitmap findBlackLines2(Bitmap bitmap) {
        bitmap = BitmapUtils.decodeSampledBitmap(bitmap, 1920, 2560);
        Mat source = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);  //制定图片大小
        Utils.bitmapToMat(bitmap, source);// 图片输入到这个矩阵
        Mat dstMat = new Mat();
        // The strip is full width and rows / 3 tall in integer pixels, e.g. 2560 / 3 = 853.
        Rect rect = new Rect(0,0, source.width(),source.height()/3);
        // region is a submatrix view, so rectangles drawn on it land in source too.
        Mat region = new Mat(source, rect);

        Imgproc.cvtColor(region, dstMat, Imgproc.COLOR_BGR2GRAY);

        Imgproc.GaussianBlur(dstMat,dstMat,new Size(3,3),0);
        //边缘检测（结果直接写回dstMat）
        Mat edges = dstMat;
        // edges is the same Mat as dstMat, so Canny and then Sobel each overwrite it in place.
        // Sobel with dx = 1 responds to vertical edges, and the 8-bit output saturates negative
        // slopes to 0.
        Imgproc.Canny(dstMat, edges, 40, 100);
        Imgproc.Sobel(dstMat, edges, CvType.CV_8U, 1, 0, 3);

        //二值化
        Imgproc.threshold(dstMat, dstMat, 0, 255, Imgproc.THRESH_OTSU);
        //去噪
        Imgproc.GaussianBlur(dstMat,dstMat,new Size(3,3),0);

        //Step 2：对干扰点与特征进行放大加强
        Size horizon = new Size(38, 9);
        // Dilating then eroding with a 38 by 9 kernel closes gaps between nearby marks along each
        // row while keeping the overall extent.
        Mat horizontaltruct = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, horizon);
        //图像处理
        Imgproc.dilate(dstMat, dstMat, horizontaltruct);
        Imgproc.erode(dstMat, dstMat, horizontaltruct);//腐蚀

        //Step3：获取所有的检测轮廓
        List<MatOfPoint> contours = new ArrayList<>();  //轮廓存储对象
        Mat hierarchy = new Mat();
        Imgproc.findContours(dstMat, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE, new Point(0, 0));

        // Every contour is boxed with no size filter, and each box is logged.
        for (int i = 0; i < contours.size();) {
            Rect rect2 = Imgproc.boundingRect(contours.get(i));
            Log.i(TAG, "all rect: " + rect2.toString());

            Imgproc.rectangle(region, rect2.tl(), rect2.br(),
                    new Scalar(255, 0, 0), 2, 4, 0);
            i++;
        }
        // dstMat was derived from region and so has its size, which matToBitmap(region) needs.
        Bitmap verticalbitmap = Bitmap.createBitmap(dstMat.width(), dstMat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(region, verticalbitmap);
        return verticalbitmap;
    }

    public static Bitmap findBlackLines(Bitmap bitmap) {
        bitmap = BitmapUtils.decodeSampledBitmap(bitmap, 1920, 2560);
        Mat source = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);  //制定图片大小
        Utils.bitmapToMat(bitmap, source);// 图片输入到这个矩阵
        Mat dstMat = new Mat();

        Imgproc.cvtColor(source, dstMat, Imgproc.COLOR_BGR2GRAY);
        //边缘检测（结果直接写回dstMat）
        Mat edges = dstMat;

        // Sobel with dy = 1 keeps horizontal edges, again in place. The adaptive threshold below
        // uses a 15-pixel Gaussian block with C = -10, so a pixel becomes 255 only when it exceeds
        // its local mean by more than 10.
        Imgproc.Sobel(dstMat, edges, CvType.CV_8U, 0, 1, 3);
        //二值化
        Imgproc.adaptiveThreshold(dstMat, dstMat, 255, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 15, -10);
        //去噪
        Imgproc.medianBlur(dstMat, dstMat, 3);

        //Step 2：对干扰点与特征进行放大加强
        Size horizon = new Size(Math.floor(dstMat.cols() / 20), 1);
        // The kernel is one row tall and cols / 20 wide after integer division, e.g. 1920 / 20 =
        // 96. Eroding then dilating with it removes horizontal runs shorter than that, so mostly
        // long horizontal strokes remain.
        Mat horizontaltruct = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, horizon);
        //图像处理
        Imgproc.erode(dstMat, dstMat, horizontaltruct);//腐蚀
        Imgproc.dilate(dstMat, dstMat, horizontaltruct);

        //Step3：检测直线
        Mat linecp = new Mat();

        //概率Hough变换检测直线
        // 参数二：rho距离分辨率，以像素位单位
        // 参数三：theta角度分辨率，以弧度为单位
        // 参数四：threshold累加器阈值，判断取决的阈值
        // 参数五：minLineLength：直线的最小长度，低于这个长度则被排除
        // 参数六：lineGap：直线间断的最大间隔，在这个间隔内仍然可以被认为是同一条直线
        Imgproc.HoughLinesP(dstMat, linecp, 1,
                Math.PI / 180, 50, 35, 20);

        // Each row of linecp holds one segment as four ints, x1 y1 x2 y2; the Hough call needs 50
        // votes, at least 35 pixels length, and bridges gaps of up to 20 pixels.
        for (int i = 0; i < linecp.rows(); i++) {
            int[] linedata = new int[4];
            linecp.get(i, 0, linedata);  //存储直线线段
            //找到直线端点并绘制到原图上
            Point pt1 = new Point(linedata[0], linedata[1]);
            Point pt2 = new Point(linedata[2], linedata[3]);
                Log.i(TAG, "Y1: " + pt1.y + " Y2: " + pt2.y);
                Imgproc.line(source, pt1, pt2, new Scalar(0, 0, 255), 1, 4, 0);
        }

        Bitmap verticalbitmap = Bitmap.createBitmap(source.width(), source.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(source, verticalbitmap);
        return verticalbitmap;
    }

    /**
     * 寻找黑色区域
     *
     * @param bitmap
     * @return
     */
    public static Bitmap findBlackSpot(Bitmap bitmap) {
        // inRange gets a mutable copy to build the mask from, while source holds the picture that
        // the boxes are drawn on.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Mat source = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);  //制定图片大小
        Utils.bitmapToMat(bitmap, source);// 图片输入到这个矩阵

        // The mask from inRange comes back as an RGBA Mat, so it is turned to gray and
        // Otsu-thresholded again before the morphology.
        Bitmap bitmap1 = inRange(copy);
        Mat mat = new Mat(bitmap1.getHeight(), bitmap1.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap1, mat);
        Mat mat1 = new Mat();   //创建一个Mat
        Imgproc.cvtColor(mat, mat1, Imgproc.COLOR_BGR2GRAY);
        Imgproc.threshold(mat1, mat1, 0, 255, Imgproc.THRESH_OTSU);
       Imgproc.medianBlur(mat1, mat1, 3);
        Size vertical = new Size(6, 4.5);
        Mat erode  = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, vertical);
        Mat dilate  = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, vertical);
        // Dilate, erode, dilate with one small kernel merges a filled mark's fragments into a
        // single blob before contours are traced.
        Imgproc.dilate(mat1, mat1, dilate , new Point(-1, -1), 1);
        Imgproc.erode(mat1, mat1, erode, new Point(-1, -1), 1);
        Imgproc.dilate(mat1, mat1, dilate , new Point(-1, -1), 1);
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(mat1, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE, new Point(0, 0));
        for (int i = 0; i < contours.size();
        ) {
            Rect rect = Imgproc.boundingRect(contours.get(i));
            Log.i(TAG, "all rect: " + rect.toString());
            // The repeated clauses reduce to 30 < width < 52 and 20 < height < 46, e.g. a 40 by 30
            // box is drawn and a 55 by 30 box is not.
            if ((rect.width>30) && ((rect.height>20) && ((rect.width>30) && (rect.height>20))
                    && (rect.width<52) && ( (rect.height<46) ) )) {

                Log.i(TAG, "rect: " + rect.toString());
               Imgproc.rectangle(source, rect.tl(), rect.br(),
                       new Scalar(255, 0, 0), 2, 4, 0);
            }
            i++;
        }
        // The mask has the same size as source, so either Mat's size fits the bitmap.
        Bitmap verticalbitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(source, verticalbitmap);
        return verticalbitmap;
    }

    /**
     * 寻找直线
     *
     * @param bitmap
     * @return
     */
    public static Bitmap findLine(Bitmap bitmap) {
        Mat source = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);  //图片大小
        Utils.bitmapToMat(bitmap, source);// 图片输入到这个矩阵

        //各种操作主要是给霍夫变变换检测直线做准备
        Mat dstMat = new Mat();
        //灰化后用canny算子对图像进行边缘检测提取。
        Imgproc.cvtColor(source, dstMat, Imgproc.COLOR_BGR2GRAY);

        // Canny with thresholds 1 and 200 already gives 0 or 255, so the Otsu step that follows
        // keeps that binary map.
        Imgproc.Canny(dstMat, dstMat, 1, 200);
        Imgproc.threshold(dstMat, dstMat, 0, 255, Imgproc.THRESH_OTSU);
        //Step 2：对干扰点与特征进行放大加强
        Size vertical = new Size(7, 3.5);
        Size vertical2 = new Size(6, 4.5);
        Mat erode  = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, vertical);
        Mat dilate  = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, vertical2);
        // Dilate, erode, dilate with the two small kernels thickens the edges so broken strokes
        // vote as one line.
        Imgproc.dilate(dstMat, dstMat, dilate , new Point(-1, -1), 1);
        Imgproc.erode(dstMat, dstMat, erode, new Point(-1, -1), 1);
        Imgproc.dilate(dstMat, dstMat, dilate , new Point(-1, -1), 1);

        Mat linecp = new Mat();

        //概率Hough变换检测直线
        // 参数二：rho距离分辨率，以像素位单位
        // 参数三：theta角度分辨率，以弧度为单位
        // 参数四：threshold累加器阈值，判断取决的阈值
        Imgproc.HoughLinesP(dstMat, linecp, 1,
                Math.PI/180, 150, 130 );
        // Segments need 150 votes and 130 pixels length, with maxLineGap left at its default; each
        // row holds x1 y1 x2 y2.
        for(int i=0;i<linecp.rows();i++){
            int[] linedata = new int[4];
            linecp.get(i,0,linedata);  //存储直线线段
            //找到直线端点并绘制到原图上
            Point pt1 = new Point(linedata[0],linedata[1]);
            Point pt2 = new Point(linedata[2],linedata[3]);
            Log.i(TAG, "Y1: " + pt1.y + " Y2: " + pt2.y);
            Imgproc.line(source, pt1, pt2, new Scalar(255, 0, 0), 1, 4, 0);
        }

        Bitmap verticalbitmap = Bitmap.createBitmap(source.width(), source.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(source, verticalbitmap);
        return verticalbitmap;
    }

    /**
     *
     * @param bitmap 图片
     * @param isCrop 是否计算裁剪区域
     * @return
     */
    public static Bitmap findEffectiveArea(Bitmap bitmap, boolean isCrop) {
        bitmap = BitmapUtils.decodeSampledBitmap(bitmap, 1920, 2560);
        Mat source = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);  //图片大小
        Utils.bitmapToMat(bitmap, source);// 图片输入到这个矩阵
        Mat dstMat = new Mat(source.size(), source.type());

        Imgproc.cvtColor(source, dstMat, Imgproc.COLOR_BGR2GRAY);

        // Canny 10/300, then Otsu and a median blur give a clean edge map; the 58 by 7 dilation
        // below merges edges along rows into bars.
        Imgproc.Canny(dstMat, dstMat, 10, 300);
        Imgproc.threshold(dstMat, dstMat, 0, 255, Imgproc.THRESH_OTSU);
        //去噪
        Imgproc.medianBlur(dstMat, dstMat, 3);

        Size vertical2 = new Size(58,7);
        Mat dilateStructure  = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, vertical2);

        Imgproc.dilate(dstMat, dstMat, dilateStructure , new Point(-1, -1), 1);
        // The clones give the crop step its own copies of the picture and edge map, separate from
        // dstMat, which gets boxes drawn on it.
        Mat sub = source.clone();
        Mat srtsub2 = dstMat.clone();

        if (isCrop){
            List<MatOfPoint> contours22 = new ArrayList<>();
            Mat hierarchy22 = new Mat();
            Imgproc.findContours(dstMat, contours22, hierarchy22, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE, new Point(0, 0));
            // The first contour is the starting box; if no contour was found, the whole image is.
            Rect rectOrigin = contours22.isEmpty() ? new Rect(0, 0, dstMat.cols(), dstMat.rows())
                    : Imgproc.boundingRect(contours22.get(0));
            // The first contour bigger than 105 by 18 pixels replaces the start box, so the union
            // below begins from a box that passes the size test whenever one exists.
            for (int i = 0; i < contours22.size(); i++) {
                Rect rect = Imgproc.boundingRect(contours22.get(i));
                if (rect.width>105 && rect.height>18) {
                    rectOrigin = rect;
                    break;
                }
            }
            Double tlxmin = rectOrigin.tl().x;
            Double tlymin = rectOrigin.tl().y;
            Double brxmin = rectOrigin.br().x;
            Double brymin = rectOrigin.br().y;

            // The crop box grows to the union of every box that passes the size test, e.g.
            // (10,50)-(200,80) and (30,40)-(400,70) give (10,40)-(400,80).
            for (int i = 0; i < contours22.size(); ) {
                Rect rect = Imgproc.boundingRect(contours22.get(i));
                if (rect.width>105 && rect.height>18) {
                    double tltemp = rect.tl().x;
                    double tlytemp = rect.tl().y;
                    double brxtemp = rect.br().x;
                    double brytemp = rect.br().y;
                    if (tltemp < tlxmin)   tlxmin = tltemp;
                    if (tlytemp < tlymin)  tlymin = tlytemp;
                    if (brxmin < brxtemp)  brxmin = brxtemp;
                    if (brymin < brytemp)  brymin = brytemp;
                    // Boxes go on dstMat, the mask that is returned; on its single channel only
                    // the first Scalar value, 255, is used.
                    Imgproc.rectangle(dstMat, rect.tl(), rect.br(), new Scalar(255,0,0),2,4,0);
                }
                Log.i(TAG, "rect: " + rect.toString());
                i++;
            }
            // Built from the extreme corners, so it stays inside the image because every contour
            // box does.
            Rect rect1 = new Rect(new Point(tlxmin.intValue(),tlymin.intValue()),new Point(brxmin.intValue(),brymin.intValue()));
            Imgproc.rectangle(dstMat, rect1.tl(), rect1.br(), new Scalar(255,0,0),2,4,0);
            Mat newSub = new Mat(sub, rect1);
            Mat newSub2 = new Mat(srtsub2, rect1);
        }

        // The result is the dilated edge map, with boxes drawn on it only when isCrop is true.
        Bitmap verticalbitmap = Bitmap.createBitmap(dstMat.width(), dstMat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dstMat, verticalbitmap);
        return verticalbitmap;
    }

    public static Bitmap findCardBorder22(Bitmap bitmap){
        Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, mat);
        Mat sub = new Mat(mat.size(), mat.type());
        // BGR2RGB swaps red and blue and leaves three channels, the 8-bit three-channel form
        // grabCut requires.
        Imgproc.cvtColor(mat,sub,Imgproc.COLOR_BGR2RGB);
        WarpCorrection warpCorrection = new WarpCorrection();
        Mat resizeMat = warpCorrection.resizeImage(sub);
        // The starting rectangle runs from (1, 1) and is 20 pixels smaller in each dimension than
        // the resized image, e.g. 800 by 600 gives 780 by 580. With GC_INIT_WITH_RECT every pixel
        // outside it starts as definite background.
        int cols = resizeMat.cols()-20;
        int rows = resizeMat.rows()-20;
        Log.i(TAG, "cols: " + cols);
        Log.i(TAG, "rows: " + rows);
        Rect rect  =  new Rect(1,1,cols, rows);
         /*结果取背景（保留的部分为灰色），行数和列数与图片相同。*/
        Mat bgMat =  new Mat(resizeMat.size(), resizeMat.type());
        Mat bgModel = new Mat();
        Mat fgMat =  new  Mat();
        // A one-pixel Mat holding 3, the probable-foreground label, so the compare below tests
        // each mask label against it.
        Mat bgMat2 = new Mat(1, 1, CvType.CV_8U, new Scalar(3));
        /*
         * 最后一个参数mode
         * GC_INIT_WITH_RECT 用矩形窗来初始化grabcut
         * */
        Imgproc.grabCut(resizeMat, bgMat,rect,bgModel, fgMat, 3,
                Imgproc.GC_INIT_WITH_RECT);
        /************************************************
         * 得到分割后的图像
         ************************************************/
        // 取得图像中的所有可能的前景的像素及形状位置
        Core.compare(bgMat,bgMat2,bgMat,
                0); // 等于3时真值为255 否则为0

        // 获取图像中所有可能是前景的的形状位置
        Mat foreMat = new Mat(resizeMat.size(), CvType.CV_8UC1, new Scalar(0,  0, 0));  // 全是黑色。
        // 取得所有是前景的像素
        resizeMat.copyTo(foreMat, bgMat);

        Bitmap verticalbitmap = Bitmap.createBitmap(foreMat.width(), foreMat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(foreMat, verticalbitmap);
        return verticalbitmap;
    }
    public static Bitmap findCardBorder(Bitmap bitmap){
        bitmap = BitmapUtils.decodeSampledBitmap(bitmap, 1920, 2560);
        Mat sub = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, sub);
        Mat dstMat = new Mat(sub.size(), sub.type());
        Imgproc.cvtColor(sub,dstMat,Imgproc.COLOR_BGR2GRAY);
        //Step1：获得一个整图的阈值
        Imgproc.adaptiveThreshold(dstMat, dstMat, 255, Imgproc.ADAPTIVE_THRESH_GAUSSIAN_C, Imgproc.THRESH_BINARY, 15, -10);
        //去噪
        Imgproc.medianBlur(dstMat, dstMat, 3);
        Mat kernel1 = new Mat(), kernel2 = new Mat(), kernel3 = new Mat(), kernel4 = new Mat();
        //垂直检测与水平检测
        Size vertical = new Size(1, Math.floor(dstMat.rows()/120));
        Mat verticalStructure  = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, vertical);
        Log.i(TAG, "matGray.rows: " + dstMat.rows()/100);
        Imgproc.erode(dstMat, kernel1, verticalStructure);
        Imgproc.dilate(kernel1, kernel1, verticalStructure);

        // A one-row kernel cols / 50 wide, e.g. 1920 / 50 = 38, keeping only horizontal runs at
        // least that long.
        Size horizontal =  new Size(Math.floor(dstMat.cols()/50), 1);
        Mat horizontalStructure  =  Imgproc.getStructuringElement(Imgproc.MORPH_RECT, horizontal);
        Log.i(TAG, "matGray.cols: " + dstMat.cols()/50);
        Imgproc.erode(dstMat, kernel2, horizontalStructure);
        Imgproc.dilate(kernel2, kernel2, horizontalStructure);

        Core.bitwise_and(kernel2, kernel1, kernel3);
        // Saturating addition gives the union of the vertical and horizontal strokes, which is the
        // returned image.
        Core.add(kernel2, kernel1, kernel4);

        Bitmap verticalbitmap = Bitmap.createBitmap(sub.width(), sub.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(kernel4, verticalbitmap);
        return verticalbitmap;
    }

    public static Bitmap houghLinesDemo(Bitmap bitmap){
        Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, mat);
        Mat midImage = new Mat();
        //边缘检测
        Imgproc.Canny(mat, midImage, 50, 150, 3, true);

        Mat lines = new Mat();
        // Segments need 180 votes and 50 pixels length, bridging gaps up to 20 pixels.
        Imgproc.HoughLinesP(midImage,lines,1,Math.PI/180,180,50,20);
        //创建一个空白图像用于绘制直线
        Mat drawingP = Mat.zeros( mat.size(), mat.type() );

        for( int i = 0; i < lines.rows(); i++) {
            int[] point = new int[4];
            lines.get(i, 0, point);
            Point startPoint = new Point(point[0], point[1]);
            Point endPoint = new Point(point[2], point[3]);
            Imgproc.line(drawingP, startPoint, endPoint, new Scalar(0, 0, 255), 2, 8,0);
        }

        Bitmap verticalbitmap = Bitmap.createBitmap(drawingP.width(), drawingP.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(drawingP, verticalbitmap);
        return verticalbitmap;
    }

    /**
     * Orders rectangles by left edge, ascending; the difference is cast to int, e.g. 22 against 27
     * gives -5.
     */
    static class CompareSizesByRange implements Comparator<Rect> {

        @Override
        public int compare(Rect o1, Rect o2) {
            return (int) (o1.tl().x - o2.tl().x);
        }

    }
    /**
     * Orders rotated rectangles by size.width, ascending, using Double.compareTo.
     */
    static class CompareSizesByRotatedRect implements Comparator<RotatedRect> {

        @Override
        public int compare(RotatedRect o1, RotatedRect o2) {
            return Double.valueOf(o1.size.width).compareTo(o2.size.width);
        }

    }
}
