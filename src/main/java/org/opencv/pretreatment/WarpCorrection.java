/*
 * Finds a document-like quadrilateral in a bitmap and warps it so that it fills a frame the size
 * of the source image. correction shrinks a copy so its long side is at most 500 pixels. For each
 * of twelve Canny/blur settings it extracts edges, takes the largest external contour and reduces
 * it to four corners; if their bounding box covers at least a twentieth of the image, it scales
 * them back by resizeScale, orders them clockwise and warps the full-size image. If no setting
 * succeeds it enables histogram equalization and searches once more, returning the input unchanged
 * if that also fails, while correctionDirectly skips detection and warps with caller-supplied
 * corners. resizeScale and isHisEqual are instance fields written during a call, so one instance
 * carries them from one call to the next.
 */
package org.opencv.pretreatment;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.Converters;

public class WarpCorrection {
    /**
     * Upper bound, in pixels, for the longer side of the working copy used for detection; larger
     * images are scaled down to it.
     */
    private static final int RESIZE_THRESHOLD = 500;
    /**
     * Factor from working-copy coordinates back to source coordinates, set by every resizeImage
     * call: 1 when no shrink happened, otherwise the long side divided by 500.
     */
    private float resizeScale = 1;
    /**
     * Enables histogram equalization in preprocessedImage. correction sets it before its single
     * retry and nothing resets it, so after one failed pass later calls on this instance equalize
     * from the start and get no second pass.
     */
    private boolean isHisEqual = false;

    /**
     * High Canny thresholds tried in order; the low threshold is fixed at 40 in preprocessedImage.
     */
    private int[] cannyValue = { 150, 200, 300 };
    /**
     * Gaussian kernel sizes tried for each Canny threshold; OpenCV requires these to be odd, as
     * all four are.
     */
    private int[] blurValue = { 3, 7, 11, 15 };

    /**
     * 透视矫正
     *
     * @param src 原始图片
     * @param src_mat 原始图片中的四个角点
     * @return 矫正好的图片
     */
    private Mat cropPoint(Mat src, List<Point> src_mat) {
        // Only the first four entries are read; a list with fewer than four throws
        // IndexOutOfBoundsException. They are expected clockwise from top left: top left, top
        // right, bottom right, bottom left.
        Point point1 = src_mat.get(0);
        Point point2 = src_mat.get(1);
        Point point3 = src_mat.get(2);
        Point point4 = src_mat.get(3);
        // The destination rectangle is the whole source frame, so the quadrilateral is stretched
        // to the source's width and height whatever its own aspect ratio.
        int resultWidth = src.width();
        int resultHeight = src.height();
        List<Point> cornersSrc = new ArrayList<>();
        List<Point> cornersDst = new ArrayList<>();
        cornersSrc.add(new Point(point1.x, point1.y));
        cornersSrc.add(new Point(point2.x, point2.y));
        // Third and fourth corners are swapped here so the source list runs top left, top right,
        // bottom left, bottom right, matching the destination list pair by pair.
        cornersSrc.add(new Point(point4.x, point4.y));
        cornersSrc.add(new Point(point3.x, point3.y));
        cornersDst.add(new Point(0, 0));
        cornersDst.add(new Point(resultWidth, 0));
        cornersDst.add(new Point(0, resultHeight));
        cornersDst.add(new Point(resultWidth, resultHeight));
        // getPerspectiveTransform takes exactly four point pairs as 32-bit float matrices, hence
        // the CV_32F conversion.
        Mat cornersSrcMat = Converters.vector_Point_to_Mat(cornersSrc, CvType.CV_32F);
        Mat cornersDstMat = Converters.vector_Point_to_Mat(cornersDst, CvType.CV_32F);
        Mat affineMat = Imgproc.getPerspectiveTransform(cornersSrcMat, cornersDstMat);
        Mat resultMat = new Mat();
        // Output keeps the source size; destination pixels whose source position falls outside the
        // image are filled with zeros.
        Imgproc.warpPerspective(src, resultMat, affineMat, src.size());
        return resultMat;
    }

    /**
     * 矫正图像
     *
     * @param src 原始图
     * @param points 范围
     * @return 矫正好的图片
     */
    public Bitmap correctionDirectly(Bitmap src, Point[] points) {
        // Points must already be in the bitmap's own pixel coordinates and in the clockwise order
        // cropPoint expects; they are not rescaled here.
        Mat srcMat = new Mat(src.getHeight(), src.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(src, srcMat);

        resizeImage(srcMat);
        List<Point> polygon1List = new ArrayList<>(4);
        for (Point item : points) {
            polygon1List.add(item);
        }

        Mat resultMat = cropPoint(srcMat, polygon1List);
        // 画边框
        Imgproc.line(srcMat, polygon1List.get(0), polygon1List.get(1), new Scalar(255, 0, 0), 2, 4, 0); // 00左上角
        Imgproc.line(srcMat, polygon1List.get(1), polygon1List.get(2), new Scalar(255, 0, 0), 2, 4, 0);
        Imgproc.line(srcMat, polygon1List.get(2), polygon1List.get(3), new Scalar(255, 0, 0), 2, 4, 0);
        Imgproc.line(srcMat, polygon1List.get(3), polygon1List.get(0), new Scalar(255, 0, 0), 2, 4, 0);
        Log.i("WarpCorrection", "success");
        // The bitmap is sized from the warped Mat, which equals the input size because cropPoint
        // keeps the source dimensions.
        Bitmap result = Bitmap.createBitmap(resultMat.width(), resultMat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(resultMat, result);
        return result;
    }

    /**
     * 将图片中发现的矩形校正后返回
     *
     * @param src 原始图片
     * @return 校正好的图片
     */
    public Bitmap correction(Bitmap src) {
        //将bitmap转化为Mat
        Mat srcMat = new Mat(src.getHeight(), src.getWidth(), CvType.CV_8UC4);
        // Bitmaps convert to four-channel RGBA Mats; srcMat stays at full size and is what gets
        // warped, while detection runs on the reduced copy.
        Utils.bitmapToMat(src, srcMat);

        // 1.预处理
        Mat resizedMat = resizeImage(srcMat);

        // 方式一  遍历所有矩形较大的4个点
        List<MatOfPoint> contours; // 设置轮廓

        List<List<Point>> polygonList = new ArrayList<>();// polygon 表示所有多边形的角点

        // Twelve settings are tried, Canny threshold outer and blur inner: (150,3), (150,7), and
        // so on through (300,15); the first that yields an accepted quadrilateral returns
        // immediately.
        for (int index1 = 0; index1 < cannyValue.length; index1++) {
            for (int index2 = 0; index2 < blurValue.length; index2++) {
                // 1. 预处理
                Mat processedMat = preprocessedImage(resizedMat, cannyValue[index1], blurValue[index2]);
                // 2. 计算出文档轮扣轮扣
                contours = new ArrayList<>();
                Mat hierarchy = new Mat();
                // RETR_EXTERNAL keeps only outer contours, so edges inside the document do not
                // compete; CHAIN_APPROX_NONE keeps every boundary pixel for the perimeter and
                // approximation below.
                Imgproc.findContours(processedMat, contours, hierarchy, Imgproc.RETR_EXTERNAL,
                        Imgproc.CHAIN_APPROX_NONE);// 找到边界信息
                // 将所有轮廓按面积从小到大排列
                Collections.sort(contours, new CompareSizesByRange());
                if (contours.size() > 0) {
                    // 计算出文档边缘点坐标
                    MatOfPoint2f approxCurve = new MatOfPoint2f();
                    // 轮廓按面积升序排列，因此最后一个就是面积最大的轮廓
                    MatOfPoint2f contour = new MatOfPoint2f(contours.get(contours.size() - 1).toArray());
                    // Closed perimeter of the largest contour; the approximation tolerance is 1%
                    // of it, so a 1600-pixel outline is simplified with a 16-pixel tolerance.
                    double peri = Imgproc.arcLength(contour, true);// 返回边界长度
                    Log.i("WarpCorrection", "arcLength: " + peri);
                    Imgproc.approxPolyDP(contour, approxCurve, (0.01) * peri, true); // 以周长的0.01为精度对轮廓做多边形近似
                    List<Point> pointList = approxCurve.toList();
                    // selectPoints gets its own list because it may clear and refill it, and
                    // sortPointClockwise later removes entries from that same list.
                    List<Point> polygon = selectPoints(new ArrayList<>(pointList));

                    // 计算点阵面积，只有面积大于阀值才可以
                    if (polygon.size() == 4) {
                        // Axis-aligned bounding box of the four corners, truncated to whole
                        // pixels.
                        int minX = (int) polygon.get(0).x;
                        int maxX = (int) polygon.get(0).x;
                        int minY = (int) polygon.get(0).y;
                        int maxY = (int) polygon.get(0).y;
                        for (int i = 0; i < 4; i++) {
                            if (polygon.get(i).x < minX) {
                                minX = (int) polygon.get(i).x;
                            }
                            if (polygon.get(i).x > maxX) {
                                maxX = (int) polygon.get(i).x;
                            }
                            if (polygon.get(i).y < minY) {
                                minY = (int) polygon.get(i).y;
                            }
                            if (polygon.get(i).y > maxY) {
                                maxY = (int) polygon.get(i).y;
                            }
                        }

                        // 阀值甄别
                        if ((maxX - minX) * (maxY - minY) >= processedMat.cols() * processedMat.rows() / 20) {
                            // 调整数据为原始大小
                            if (polygon.size() != 4) {
                                Point[] pointsDefault = new Point[4];
                                pointsDefault[0] = new Point(0, 0);
                                pointsDefault[1] = new Point(resizedMat.cols(), 0);
                                pointsDefault[2] = new Point(resizedMat.cols(), resizedMat.rows());
                                pointsDefault[3] = new Point(0, resizedMat.rows());

                                polygon.add(pointsDefault[0]);
                                polygon.add(pointsDefault[1]);
                                polygon.add(pointsDefault[2]);
                                polygon.add(pointsDefault[3]);
                            }
                            // Corners are scaled in place from working-copy to source coordinates:
                            // with a 2000x1500 input resizeScale is 4, so (100, 80) becomes (400,
                            // 320).
                            for (Point tempPoint : polygon) {
                                tempPoint.x = tempPoint.x * resizeScale;
                                tempPoint.y = tempPoint.y * resizeScale;
                            }
                            // 将四边放入顺时针排列
                            List<Point> circularPolygon = sortPointClockwise(polygon);
                            // 根据得到的点进行矫正
                            Mat resultMat = cropPoint(srcMat, circularPolygon);
                            // 画边框
                            Imgproc.line(srcMat, circularPolygon.get(0), circularPolygon.get(1), new Scalar(255, 0, 0), 2, 4, 0); // 00左上角
                            Imgproc.line(srcMat, circularPolygon.get(1), circularPolygon.get(2), new Scalar(255, 0, 0), 2, 4, 0);
                            Imgproc.line(srcMat, circularPolygon.get(2), circularPolygon.get(3), new Scalar(255, 0, 0), 2, 4, 0);
                            Imgproc.line(srcMat, circularPolygon.get(3), circularPolygon.get(0), new Scalar(255, 0, 0), 2, 4, 0);
                            Log.i("WarpCorrection", "success");
                            Bitmap resultBit = Bitmap.createBitmap(resultMat.width(), resultMat.height(), Bitmap.Config.ARGB_8888);
                            Utils.matToBitmap(resultMat, resultBit);
                            return resultBit;
                        } else {
                            polygonList.clear();
                        }
                    }
                }
            }
        }
        // After all twelve settings fail, the whole search is repeated once with equalization on;
        // the recursive call finds the flag already true, so there is no third pass.
        if (!isHisEqual) {
            Log.i("WarpCorrection", "isHisEqual == true");
            isHisEqual = true;
            return correction(src);
        }
        Log.i("WarpCorrection", "scanPoint is failed");
        // Failure returns the caller's own bitmap, not a copy.
        return src;
    }

    /**
     * 将图片角点排列为顺时针（从左上角开始）
     *
     * @param targetList 目标点组
     * @return 顺时针排列后的点组
     */
    private List<Point> sortPointClockwise(List<Point> targetList) {
        if (targetList.size() != 4) {// 传入点的数量不是4,直接返回，不做处理
            return targetList;
        }
        // nullPoint is a sentinel compared by reference, so a real corner at (0,0) still counts as
        // found.
        Point nullPoint = new Point();
        Point[] tempPath = { nullPoint, nullPoint, nullPoint, nullPoint }; // 最终要返回的arraylist
        long tempLength = -1;
        // 第一步,寻找左上角的点。
        // 到图片左上角原点距离最小的点即为左上角
        for (Point tempPoint : targetList) {
            // Squared distance to the origin, truncated to long, avoids a square root; -1 marks
            // that no candidate has been seen yet, and on ties the first point in list order wins.
            long pow = (long) (tempPoint.x * tempPoint.x + tempPoint.y * tempPoint.y);
            if (tempLength == -1 || pow < tempLength) {
                tempLength = pow;
                tempPath[0] = tempPoint;// 左上角
            }
        }

        if (tempPath[0] != nullPoint) {
            Point leftUpperCorner = tempPath[0];
            // Removes the chosen corner from the caller's list via Point.equals, leaving three
            // candidates for the opposite corner.
            targetList.remove(leftUpperCorner);
            // 若其余两点分别位于p1与某点连线的两侧，则该点为p1的对角
            long side = pointSideLine(tempPath[0], targetList.get(0), targetList.get(1));
            long side2 = pointSideLine(tempPath[0], targetList.get(0), targetList.get(2));
            if (side * side2 < 0) {// 对角点
                tempPath[2] = targetList.get(0);
            } else {
                side = pointSideLine(tempPath[0], targetList.get(1), targetList.get(0));
                side2 = pointSideLine(tempPath[0], targetList.get(1), targetList.get(2));
                if (side * side2 < 0) {// 对角点
                    tempPath[2] = targetList.get(1);
                } else {
                    side = pointSideLine(tempPath[0], targetList.get(2), targetList.get(0));
                    side2 = pointSideLine(tempPath[0], targetList.get(2), targetList.get(1));
                    if (side * side2 < 0) {// 对角点
                        tempPath[2] = targetList.get(2);
                    }
                }
            }
        }
        // 第二步，判断点2和点4的位置
        if (tempPath[0] != nullPoint && tempPath[2] != nullPoint) {
            Point cornerPoint1 = tempPath[0];
            Point cornerPoint3 = tempPath[2];
            // With the diagonal removed two points remain; the one with a positive side value
            // against the line from the top-left point to the diagonal becomes the second corner.
            // For TL (0,0), BR (10,10), TR (10,0): 10*10 - 0*10 = 100 > 0, so TR is second and BL
            // fourth.
            targetList.remove(cornerPoint3);
            long l13 = pointSideLine(cornerPoint1, cornerPoint3, targetList.get(0));
            if (l13 > 0) {// targetList[0] > 0时
                tempPath[1] = targetList.get(0);
                tempPath[3] = targetList.get(1);
            } else {
                tempPath[1] = targetList.get(1);
                tempPath[3] = targetList.get(0);
            }
        }
        // Only a fully filled path is returned as a new list; otherwise the caller gets targetList
        // as left after the removals above.
        if (tempPath[0] != nullPoint && tempPath[1] != nullPoint && tempPath[2] != nullPoint
                && tempPath[3] != nullPoint) {
            List<Point> targetList2 = new ArrayList<>(Arrays.asList(tempPath));
            return targetList2;
        }
        return targetList;
    }

    /**
     * 判断点b位于直线pa的哪一侧
     *
     * @param p 直线上的公共点
     * @param a 直线上的另一点
     * @param b 待判断的点
     * @return 正负号分别表示点b位于直线pa的两侧，0表示在直线上
     */
    private long pointSideLine(Point p, Point a, Point b) {
        // Coordinates are truncated to long first, so sub-pixel differences are lost; the result
        // is the 2D cross product of (b - p) and (a - p), its sign giving the side and 0 meaning b
        // is on the line.
        long x = (long) p.x;// 共同点
        long y = (long) p.y;
        long x1 = (long) a.x;
        long y1 = (long) a.y;
        long x2 = (long) b.x;
        long y2 = (long) b.y;
        return (x2 - x) * (y1 - y) - (y2 - y) * (x1 - x);
    }

    /**
     * 从四角选点 这一点是本程序效果好的关键
     *
     * @param polygon 四边
     * @return 四边参数
     */
    private List<Point> selectPoints(List<Point> polygon) {
        // Polygons of four or fewer points are returned untouched, so a triangle stays a triangle
        // and is later rejected by the size check in correction.
        if (polygon.size() > 4) {
            int minX = (int) polygon.get(0).x;
            int maxX = (int) polygon.get(0).x;
            int minY = (int) polygon.get(0).y;
            int maxY = (int) polygon.get(0).y;
            for (int i = 1; i < polygon.size(); i++) {
                if (polygon.get(i).x < minX) {
                    minX = (int) polygon.get(i).x;
                }
                if (polygon.get(i).x > maxX) {
                    maxX = (int) polygon.get(i).x;
                }
                if (polygon.get(i).y < minY) {
                    minY = (int) polygon.get(i).y;
                }
                if (polygon.get(i).y > maxY) {
                    maxY = (int) polygon.get(i).y;
                }
            }
            // Centre of the bounding box, with integer division; for each quadrant, the point
            // farthest from it becomes that corner.
            Point center = new Point((minX + maxX) / 2, (minY + maxY) / 2);
            Point Point1 = choosePoint(center, polygon, 0);
            Point Point2 = choosePoint(center, polygon, 1);
            Point Point3 = choosePoint(center, polygon, 2);
            Point Point4 = choosePoint(center, polygon, 3);
            // Corners are added in the order top left, bottom left, top right, bottom right;
            // sortPointClockwise reorders them later.
            polygon.clear();
            // (0,0) is choosePoint's marker for an empty quadrant, so that corner is skipped and
            // the list may end up shorter than four; a real corner exactly at the origin is
            // dropped the same way.
            if (Point1.x != 0 || Point1.y != 0) {
                polygon.add(Point1);
            }
            if (Point2.x != 0 || Point2.y != 0) {
                polygon.add(Point2);
            }
            if (Point3.x != 0 || Point3.y != 0) {
                polygon.add(Point3);
            }
            if (Point4.x != 0 || Point4.y != 0) {
                polygon.add(Point4);
            }
        }
        return polygon;
    }

    /**
     * 根据中心点和方向选取点
     *
     * @param center 多边形中点
     * @param points 多边形集合
     * @param option 0左上 1左下 2右上 3右下
     * @return 点
     */
    private Point choosePoint(Point center, List<Point> points, int option) {
        // 0左上 1左下 2右上 3右下
        int index = -1;
        // The truncated distance must strictly exceed maxLength, which starts at 0, so points less
        // than one pixel from the centre are never chosen, and among equal truncated distances the
        // earliest point wins.
        int maxLength = 0;
        // Smaller y is higher in the image, so option 0 (x and y both below the centre's) is the
        // top-left quadrant; strict comparisons exclude points lying exactly on the centre's row
        // or column.
        if (option == 0) {
            for (int i = 0; i < points.size(); i++) {
                if (points.get(i).x < center.x && points.get(i).y < center.y) {
                    if ((int) Math.sqrt(Math.pow((points.get(i).x - center.x), 2)
                            + Math.pow(points.get(i).y - center.y, 2)) > maxLength) {
                        maxLength = (int) Math.sqrt(Math.pow((points.get(i).x - center.x), 2)
                                + Math.pow(points.get(i).y - center.y, 2));
                        index = i;
                    }
                }
            }
        } else if (option == 1) {
            for (int i = 0; i < points.size(); i++) {
                if (points.get(i).x < center.x && points.get(i).y > center.y) {
                    if ((int) Math.sqrt(Math.pow((points.get(i).x - center.x), 2)
                            + Math.pow(points.get(i).y - center.y, 2)) > maxLength) {
                        maxLength = (int) Math.sqrt(Math.pow((points.get(i).x - center.x), 2)
                                + Math.pow(points.get(i).y - center.y, 2));
                        index = i;
                    }
                }
            }
        } else if (option == 2) {
            for (int i = 0; i < points.size(); i++) {
                if (points.get(i).x > center.x && points.get(i).y < center.y) {
                    if ((int) Math.sqrt(Math.pow((points.get(i).x - center.x), 2)
                            + Math.pow(points.get(i).y - center.y, 2)) > maxLength) {
                        maxLength = (int) Math.sqrt(Math.pow((points.get(i).x - center.x), 2)
                                + Math.pow(points.get(i).y - center.y, 2));
                        index = i;
                    }
                }
            }
        } else if (option == 3) {
            for (int i = 0; i < points.size(); i++) {
                if (points.get(i).x > center.x && points.get(i).y > center.y) {
                    if ((int) Math.sqrt(Math.pow((points.get(i).x - center.x), 2)
                            + Math.pow(points.get(i).y - center.y, 2)) > maxLength) {
                        maxLength = (int) Math.sqrt(Math.pow((points.get(i).x - center.x), 2)
                                + Math.pow(points.get(i).y - center.y, 2));
                        index = i;
                    }
                }
            }
        }
        if (index != -1) {
            // A new Point is returned rather than the list's own entry.
            return new Point(points.get(index).x, points.get(index).y);
        } else {
            return new Point(0, 0);
        }
    }

    /**
     * 预处理图片，灰度化、均衡、降噪、边缘检测
     *
     * @param resizedMat 改变大小后的图
     * @param canny Canny边缘检测的高阈值
     * @param blur 模糊值
     */
    private Mat preprocessedImage(Mat resizedMat, int canny, int blur) {
        Log.i("WarpCorrection", "preprocessedImage");
        Mat grayMat = new Mat();
        Mat cannyMat = new Mat();
        Mat blurMat = new Mat();
        // 转为灰度图像
        Imgproc.cvtColor(resizedMat, grayMat, Imgproc.COLOR_BGR2GRAY); // 将彩色图像灰度化
        // 直方图均衡化
        if (isHisEqual) {
            Log.i("WarpCorrection", "isHisEqual");
            // Runs in place on grayMat, and only once isHisEqual has been set by correction's
            // retry.
            Imgproc.equalizeHist(grayMat, grayMat);
        }

        // 降噪
        Imgproc.GaussianBlur(grayMat, blurMat, new Size(blur, blur), 0);
        // Output is a binary edge map of 0 and 255 values that findContours then traces.
        Imgproc.Canny(blurMat, cannyMat, 40, canny);

        return cannyMat;
    }

    /**
     * 对图片进行大小转换
     *
     * @param srcMat 原始图片
     * @return 尺寸转换后的图片
     */
    public Mat resizeImage(Mat srcMat) {
        int width = srcMat.cols();
        int height = srcMat.rows();
        int mignitude = width > height ? width : height;// 取图片的较大大小
        if (mignitude > RESIZE_THRESHOLD) {// 只在长边大于一个阀值时才进行调整。较短的情况无需调整
            // Example: a 1200x700 image gives resizeScale 2.4 and a 500x291 copy, since 700/2.4 =
            // 291.67 is truncated.
            resizeScale = (1.0f * mignitude / RESIZE_THRESHOLD);// 计算缩放比例
            Size scaleMat = new Size((int) (width / resizeScale), (int) (height / resizeScale));
            Mat resizedMat = new Mat(scaleMat, CvType.CV_8UC3);
            Imgproc.resize(srcMat, resizedMat, scaleMat);
            Log.i("WarpCorrection", "resizeScale: " + resizeScale);
            Log.i("WarpCorrection", "resizedBitmap.width: " + resizedMat.width());
            Log.i("WarpCorrection", "resizedBitmap.height: " + resizedMat.height());
            return resizedMat;
        } else {
            // Images already 500 pixels or smaller on the long side are returned as they are, and
            // resizeScale is reset to 1.
            resizeScale = 1;
            return srcMat;
        }
    }

    /**
     * 比较图像面积大小类
     */
    static class CompareSizesByRange implements Comparator<MatOfPoint> {
        @Override
        public int compare(MatOfPoint lhs, MatOfPoint rhs) {
            // Sorts ascending by contour area, recomputed on each comparison, so the largest
            // contour ends up last.
            return Double.valueOf(Imgproc.contourArea(lhs)).compareTo(Imgproc.contourArea(rhs));
        }
    }
}
