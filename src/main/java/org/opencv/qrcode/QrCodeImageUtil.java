/*
 * Finds a roughly square region in a Bitmap and cuts it out of a deskewed copy of the image.
 * findQRCodeAndCut binarises and smears a grey copy, then has PretreatmentUtils estimate a skew
 * angle from it and rotate both the colour and grey images by it. getQrcodeLocation searches the
 * top third of the rotated grey image and, failing that, the bottom third; the middle third is
 * never searched. The box found is widened by up to 10 pixels and cut from the colour band.
 */
package org.opencv.qrcode;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.pretreatment.PretreatmentUtils;

/**
 * 二维码定位工具
 * Locate Qrcode.
 */
public class QrCodeImageUtil {
    private static final String TAG = "QrCodeImageUtil";

    /**
     * Holds the cut colour Mat and the top-left corner of the detected box in rotated-image
     * coordinates, without the 10-pixel margin.
     */
    public static class QrCodeLocationInfo {
        private Mat qrCodeMat;
        private Point qrCodePoint;

        public Mat getQrCodeMat() {
            return qrCodeMat;
        }

        public void setQrCodeMat(Mat qrCodeMat) {
            this.qrCodeMat = qrCodeMat;
        }

        public Point getQrCodePoint() {
            return qrCodePoint;
        }

        public void setQrCodePoint(Point qrCodePoint) {
            this.qrCodePoint = qrCodePoint;
        }
    }


    /**
     * Returns null when rotation fails or neither band yields a box; otherwise both fields of the
     * result are set.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public static QrCodeLocationInfo findQRCodeAndCut(Bitmap input) {
        QrCodeLocationInfo qrCodeLocationInfo = null;

        Mat imgCrop = null;
        //OpenCV自带方法，格式转换
        Mat src = new Mat(input.getHeight(), input.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(input, src);

        //灰度化
        Mat gray = new Mat(src.size(), src.type());
        Imgproc.cvtColor(src, gray, Imgproc.COLOR_BGR2GRAY);

        // binary is the same Mat as gray, so the Sobel output is overwritten by the threshold,
        // which writes back into it; from here gray holds the Otsu binary image, and the fixed 100
        // is not used because THRESH_OTSU picks the threshold.
        Mat binary = gray;
        //二值化，sobel算子（ksize，1，0表示水平方向上进行梯度运算），阈值处理，对图像进行二值化
        Imgproc.Sobel(gray, binary, CvType.CV_8U, 1, 0, 3);
        Imgproc.threshold(gray, binary, 100, 255, Imgproc.THRESH_OTSU | Imgproc.THRESH_BINARY);

        //中值滤波：去噪点
        Imgproc.medianBlur(gray, gray, 3);
        //形态学操作所用结构元素的宽和高
        int morph_size_w = 58;
        int morph_size_h = 9;

        //形态学膨胀 膨胀运算可“修复”亮的物体内的暗色小孔。使用矩形结构元素。将文本连接起来。膨胀和腐蚀是一对相反的操作。
        Mat element1 = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(morph_size_w, morph_size_h - 2));
        Imgproc.dilate(gray, gray, element1, new Point(-1, -1), 1);

        //形态学腐蚀
        Mat element = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(morph_size_w, morph_size_h));
        Imgproc.erode(gray, gray, element, new Point(-1, -1), 1);

        // Both images are rotated by the same angle, so a box found in the grey one lines up with
        // the colour one.
        double angle = PretreatmentUtils.calculateAngle(gray);

        Mat rotateMat_gray = new Mat();
        Mat rotateMat_color = new Mat();

        try {
            rotateMat_color = PretreatmentUtils.rotateImage(src, rotateMat_color, angle);
            rotateMat_gray = PretreatmentUtils.rotateImage(gray, rotateMat_gray, angle);
        } catch (Exception e) {
            e.printStackTrace();
            rotateMat_gray = null;
        }

        // A null from rotateImage for either image, or an exception (which nulls the grey one),
        // ends the search.
        if (rotateMat_color == null || rotateMat_gray == null) {
            return null;
        }

        qrCodeLocationInfo = new QrCodeLocationInfo();

        //把图像分成3份，取上部分，裁剪
        int cropWidth = rotateMat_color.width();
        // Integer division: a 1000-row image gives 333-row bands.
        int cropHeight = rotateMat_color.height() / 3;

        Rect rect = new Rect(0, 0, cropWidth, cropHeight);
        imgCrop = new Mat(rotateMat_color, rect);
        //如果为空，代表在1/3的部分上没找到二维码
        Rect qrRect = getQrcodeLocation(rect, rotateMat_gray);
        //如果没有找到，取3份的后一份，裁剪
        if (qrRect != null) {
            // The top band starts at row 0, so the band-relative corner is already a full-image
            // coordinate.
            qrCodeLocationInfo.setQrCodePoint(qrRect.tl());
        } else {
            Log.i(TAG, "cut matRotate bottom 1/3");
            cropWidth = rotateMat_color.width();
            cropHeight = rotateMat_color.height() / 3;
            // Starts at height minus height/3, e.g. 1000 - 333 = 667, covering rows 667 to 999 so
            // the band ends on the last row.
            rect = new Rect(0, (rotateMat_color.height() - rotateMat_color.height() / 3), cropWidth, cropHeight);
            imgCrop = new Mat(rotateMat_color, rect);

            //再次裁剪后进行位置检测
            qrRect = getQrcodeLocation(rect, rotateMat_gray);

            //如果为空，结束预测
            if (qrRect == null) {
                return null;
            } else {
                // Adds the band's first row back for the reported corner; imgCrop and qrRect stay
                // band-relative for the cut below.
                qrCodeLocationInfo.setQrCodePoint(new Point(qrRect.tl().x, qrRect.tl().y + (rotateMat_color.height() - rotateMat_color.height() / 3)));
            }
        }


        //数据的边界坐标
        double left = qrRect.tl().x;
        double top = qrRect.tl().y;
        double right = qrRect.br().x;
        double bottom = qrRect.br().y;

        /* 在数据边界外扩张10个像素，且二维码不越界 */
        if (qrRect.tl().x >= 10) {
            // Each side moves out by 10 only if at least 10 pixels remain to the band edge. E.g.
            // box (5,20)-(120,140) in a 400x300 band becomes (5,10)-(130,150).
            left = qrRect.tl().x - 10;
        }

        if (qrRect.tl().y >= 10) {
            top = qrRect.tl().y - 10;
        }

        if (imgCrop.width() - qrRect.br().x >= 10) {
            right = qrRect.br().x + 10;
        }

        if (imgCrop.height() - qrRect.br().y >= 10) {
            bottom = qrRect.br().y + 10;
        }

        //进行二次裁剪，裁出二维码部分
        Point tl = new Point(left, top);
        Point br = new Point(right, bottom);
        Rect secondCropRect = new Rect(tl, br);
        Mat imgQrcode = new Mat(imgCrop, secondCropRect);

        //提高低分辨率的二维码图片
        if (imgQrcode.width() < 256 && imgQrcode.height() < 256) {
            Log.i(TAG, "resize qrcode image to 256x256");
            // Applies only when both sides are under 256: a 100x80 cut is stretched to a square, a
            // 300x200 one is kept.
            Imgproc.resize(imgQrcode, imgQrcode, new Size(256, 256));
        }

        qrCodeLocationInfo.setQrCodeMat(imgQrcode);

        return qrCodeLocationInfo;
    }


    /**
     * Returns the chosen bounding box relative to rect, or null when no candidate has a side ratio
     * under 1.3.
     */
    private static Rect getQrcodeLocation(Rect rect, Mat matRotate_gray) {
        //根据剪切后的区域，进行二次处理
        Mat imgCropGray = new Mat(matRotate_gray, rect);

        List<MatOfPoint> image1;
        //查找轮廓
        image1 = new ArrayList<>();
        // RETR_TREE returns nested contours too, so inner squares are also candidates.
        Imgproc.findContours(imgCropGray, image1, new Mat(), Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_NONE, new Point(0, 0));

        Map<Double, Rect> heightMap = new LinkedHashMap<>();
        // 高度列表
        List<Double> list = new ArrayList<>();

        for (int i = 0; i < image1.size(); i++) {
            Rect boundRect = Imgproc.boundingRect(image1.get(i));
            double height = boundRect.height;
            // Keyed by height: a later box with the same height replaces the earlier one.
            heightMap.put(height, boundRect);
        }

        //排序（从大到小）
        Set<Double> keys = heightMap.keySet();

        // Descending order, so taller boxes are tried first and, with the strict less-than below,
        // win ratio ties.
        Set<Double> keys_sorted = new TreeSet<>(new Comparator<Double>() {
            public int compare(Double a, Double b) {
                return b.compareTo(a);
            }
        });

        keys_sorted.addAll(keys);

        //筛选最终区域
        Rect qrRect = null;
        double minDifference = 1.3;
        //如果大于4，则对前4个高度集合中进行筛选
        if (keys_sorted.size() > 4) {
            //保留前4个高度的集合，0-3
            int i = 0;
            // With more than four distinct heights only the four tallest are checked, so a smaller
            // square is ignored.
            for (double ky : keys_sorted) {
                if (i >= 4) {
                    break;
                }
                list.add(ky);
                i++;
            }

            for (Double key : list) {
                Log.i(TAG, "height: " + key);
                int width = heightMap.get(key).width;
                Log.i(TAG, "width: " + width);
                // Ratio of the longer to the shorter side, e.g. 100x110 gives 1.1. Only ratios
                // from 1 up to below the best so far (starting at 1.3) are kept, so an exactly
                // square box (ratio 1) can win and the lowest ratio is chosen.
                double difference = Math.max(width, key) / Math.min(width, key);
                if (difference >= 1 && difference < minDifference) {
                    Log.i(TAG, "difference: " + difference);
                    minDifference = difference;
                    qrRect = heightMap.get(key);
                }
            }

        } else {
            // A box with a zero side gives an infinite or NaN ratio, which fails the comparison,
            // so it is never chosen.
            for (double key : keys_sorted) {
                Log.i(TAG, "height1: " + key);
                double width = heightMap.get(key).width;
                double difference = Math.max(width, key) / Math.min(width, key);
                if (difference >= 1 && difference < minDifference) {
                    minDifference = difference;
                    qrRect = heightMap.get(key);
                }
            }
        }

        return qrRect;
    }
}
