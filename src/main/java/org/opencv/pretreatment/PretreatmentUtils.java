/*
 * Estimates image skew from straight lines found by OpenCV Canny edge detection and Hough
 * transforms, rotates an image by a given angle, and merges large contour bounding boxes into one
 * region. getAngle, calculateAngle and angleLines run Canny on the Mat they receive and overwrite
 * it, so callers needing the input afterwards pass a copy.
 */
package org.opencv.pretreatment;

import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * 预处理工具类
 **/
public class PretreatmentUtils {

    private static final String TAG = PretreatmentUtils.class.getSimpleName();


    // 分离度识别 获取角度
    public static double getAngle(Mat original) {

        int minLineLength = 50;
        // HoughLinesP keeps segments at least 50 px long and joins pieces separated by gaps of up
        // to 20 px.
        int maxLineGap = (int) (10 * 2.0);

        Imgproc.Canny(original, original, 10, 160);
        Mat lines = new Mat();
        Imgproc.HoughLinesP(original, lines, 1, Math.PI / 180, 180, minLineLength, maxLineGap);
        double total = 0;
        int linecount = 0;
        for (int x = 0; x < lines.rows(); x++) {
            int[] vec = new int[4];
            lines.get(x, 0, vec);
            double x1 = vec[0],
                    y1 = vec[1],
                    x2 = vec[2],
                    y2 = vec[3];
            // 线段斜率
            double theta = (y2 - y1) / (x2 - x1);
            Log.i(TAG, "theta: " + theta);
            // Keeps slopes within 45 degrees of horizontal but not exactly flat; a vertical
            // segment gives an infinite or NaN slope and fails these tests. Example:
            // (0,0)-(100,10) has slope 0.1 and is kept.
            if ((theta > -1) && (theta < 1) && theta != 0) {
                linecount++;
                total += theta;
            }
        }
        // If no line passes the filter the average is 0, so the method returns 0 like
        // calculateAngle.
        double average = linecount == 0 ? 0 : total / linecount;
        // The mean slope is scaled by 180/π, so a mean of 0.1 yields about 5.73.
        double angle = 180 * average / Math.PI;
        Log.i(TAG, "average: " + average);
        Log.i(TAG, "angle: " + angle);
        return angle;
    }

    // 霍夫线变换 获取角度
    public static double calculateAngle(Mat original) {
        // 边缘检测
        Imgproc.Canny(original, original, 400, 500, 5, false);
        Mat lines = new Mat();
        // Each result row holds rho and theta for a line with at least 180 votes, with theta
        // searched from 0 to 10 radians.
        Imgproc.HoughLines(original, lines, 1, Math.PI / 180, 180, 0, 0, 0, 10);
        Log.i(TAG, "lines.cols(): " + lines.cols());
        Log.i(TAG, "lines.rows(): " + lines.rows());
        float total = 0;
        int lineCount = 0;
        for (int x = 0; x < lines.rows(); x++) {
            // The Hough output has one column, so cols()/2 is column 0.
            double[] vec = lines.get(x, lines.cols() / 2);
            double theta = vec[1];
            Log.i(TAG, "theta: " + theta);
            // Only angles in [4, 5) radians are averaged.
            if (theta >= 4 && theta < 5) {
                lineCount += 1;
                total += theta;
            }
        }
        // With no counted line this is 0/0, giving NaN, which the return turns into 0.
        float average = total / lineCount;
        Log.i(TAG, "average: " + average);
        // Example: an average of 4.8 radians is about 275.02 degrees, so about 5.02 is returned.
        double angle =  PretreatmentUtils.degreeTrans(average) - 270;
        Log.i(TAG, "angle: " + angle);
        return Double.isNaN(angle) ? 0 : angle;
    }

    // 霍夫变换绘制直线
    public static Mat angleLines(Mat original, Mat gray) {
        // 边缘检测
        Imgproc.Canny(gray, gray, 400, 500, 5, false);
        Mat lines = new Mat();
        Imgproc.HoughLines(gray, lines, 1, Math.PI / 180, 170, 0, 0, 0, 10);
        Log.i(TAG, "lines.cols(): " + lines.cols());
        Log.i(TAG, "lines.rows(): " + lines.rows());
        for (int x = 0; x < lines.rows(); x++) {
            double[] vec = lines.get(x, lines.cols() - 1);
            // 获取每个元素的第一个元素， 这样就是 rho
            double rho = vec[0], theta = vec[1];
            Log.i(TAG, "theta: " + theta);
            Point pt1 = new Point();
            Point pt2 = new Point();
            double a = Math.cos(theta), b = Math.sin(theta);
            double x0 = a * rho, y0 = b * rho;
            // The endpoints lie 1000 px either side of the line's foot point (x0, y0), long enough
            // to cross the image.
            pt1.x = Math.round(x0 + 1000 * (-b));
            pt1.y = Math.round(y0 + 1000 * (a));
            pt2.x = Math.round(x0 - 1000 * (-b));
            pt2.y = Math.round(y0 - 1000 * (a));
            // Uses the same theta band as calculateAngle and draws onto the edge image, which is
            // what is returned.
            if (theta >= 4 && theta < 5) {
                Imgproc.line(gray, pt1, pt2, new Scalar(0, 0, 255), 1, Imgproc.LINE_4, 0);
            }
        }
        return gray;
    }

    public static Mat rotateImage(Mat matrix, Mat rotationResult, double degree) throws Exception {

        Point pt = new Point();
        pt.x = matrix.cols() / 2.0F;
        pt.y = matrix.rows() / 2.0F;

        // 复制原图像到result  旋转中矩阵大小不替换  会损失部分像素点
        matrix.copyTo(rotationResult);
        Mat R = Imgproc.getRotationMatrix2D(pt, degree, 1);

        // Rotates about the centre at scale 1 into an output of the input's size, so corners
        // turned outside are cut off and uncovered areas become white.
        Imgproc.warpAffine(matrix, rotationResult, R, rotationResult.size(), Imgproc.INTER_LINEAR, Core.BORDER_CONSTANT,
                new Scalar(255, 255 , 255, 255));
        return rotationResult;
    }

    @NonNull
    public static RectF getRect(List<MatOfPoint> contours) {

        // An empty list throws here; if no contour passes the size test, this first box is
        // returned.
        Rect boundingRect = Imgproc.boundingRect(contours.get(0));
        for (int i = 0; i < contours.size(); i++) {
            MatOfPoint matOfPoint = contours.get(i);
            // 计算外接矩形
            Rect rect = Imgproc.boundingRect(matOfPoint);
            // The first box wider than 100 and taller than 25 px seeds the bounds.
            if (rect.width > 100) {
                if(rect.height > 25) {
                    boundingRect = rect;
                    break;
                }
            }
        }
        Double left = boundingRect.tl().x;
        Double top = boundingRect.tl().y;
        Double right = boundingRect.br().x;
        Double bottom = boundingRect.br().y;
        // Grows the seed to the union of every qualifying box. Example: boxes (10,20)-(210,60) and
        // (5,80)-(155,110) give (5,20)-(210,110).
        for (int i = 0; i < contours.size(); i++) {
            MatOfPoint matOfPoint = contours.get(i);
            Rect rect = Imgproc.boundingRect(matOfPoint);
            if (rect.width > 100 &&  rect.height > 25)  {
                double minX = rect.tl().x;
                double minY = rect.tl().y;
                double maxX = rect.br().x;
                double maxY = rect.br().y;
                if (minX < left) {
                    left = minX;
                }

                if (minY < top) {
                    top = minY;
                }

                if (right < maxX) {
                    right = maxX;
                }

                if (bottom < maxY) {
                    bottom = maxY;
                }
            }
        }
        return new RectF(left.intValue(), top.intValue(), right.intValue(), bottom.intValue());
    }

    // 将弧度转换为角度
    public static double degreeTrans(double theta) {
        // Example: π gives 180.
        return  theta / Math.PI * 180;
    }
}
