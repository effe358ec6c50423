/*
 * Draws the most recently recognised quadrilateral as an outline on a canvas, mapping each corner
 * from frame image coordinates into canvas coordinates. A producer passes corner points in through
 * updatePoint, and setFrameConfiguration supplies the frame size and sensor rotation.
 * drawQuadrilateral consumes the points: it clears them before mapping, so each update is drawn at
 * most once. The points are scaled so the preview covers the canvas and are shifted by a centring
 * padding. The outline is drawn only when exactly four mapped points all lie strictly inside the
 * canvas.
 */
package com.lorvavik.jx.ocr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import com.lorvavik.jx.ocr.util.OcrImageUtils;
import com.lorvavik.phone.common.utils.design.DesignPxScaleCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 识别结果的多边形绘制
 */
public class OcrMultiBoxTracker {
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point[] transPoints;//识别结果的多边形

    /**
     * Holds the mapped points of the current draw only; clear() empties it before each mapping
     * pass.
     */
    private List<Point> camera2MatPointList = new ArrayList<>();//当前相机坐标系下都点

    private int frameWidth;
    private int frameHeight;
    private int sensorOrientation;

    public OcrMultiBoxTracker(final Context context) {
        boxPaint.setColor(Color.parseColor("#00E1FF"));
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(DesignPxScaleCore.INSTANCE.getScaleWidth(1.5f));
        boxPaint.setStrokeCap(Paint.Cap.ROUND);
        boxPaint.setStrokeJoin(Paint.Join.ROUND);
        boxPaint.setStrokeMiter(100);

    }


    public synchronized void setFrameConfiguration(
            final int width, final int height, final int sensorOrientation) {
        frameWidth = width;
        frameHeight = height;
        this.sensorOrientation = sensorOrientation;
    }

    public synchronized void drawQuadrilateral(final Canvas canvas) {
        // 保留引用，clear() 会把字段置空
        Point[] transPoints = this.transPoints;
        if (transPoints != null && transPoints.length > 0) {
            //先清空
            clear();

            // True for orientations 90 and 270, since 90 % 180 and 270 % 180 are both 90; 0 and
            // 180 give 0.
            final boolean rotated = sensorOrientation % 180 == 90;
            int canvasHeightInt = canvas.getHeight();
            int canvasWidthInt = canvas.getWidth();
            // When not rotated, the frame's width and height are swapped to get the preview size.
            int previewWidth = rotated ? frameWidth : frameHeight;
            int previewHeight = rotated ? frameHeight : frameWidth;
            float canvasHeight = canvasHeightInt;
            float canvasWidth = canvasWidthInt;
            float previewHeightF = previewHeight;
            float previewWidthF = previewWidth;
            // 计算SurfaceView画布和预览图像的比例
            final float widthScale = canvasWidth / previewHeightF;
            final float heightScale = canvasHeight / previewWidthF;
            // The larger ratio lets the preview fill the canvas on both axes. Example: for a
            // 1080x2000 canvas with previewWidth 1920 and previewHeight 1080, widthScale is 1 and
            // heightScale is about 1.0417. The scale is about 1.0417, giving scaleW 2000 and
            // scaleH 1125.
            float scale = Math.max(heightScale, widthScale);
            int scaleW = (int) (previewWidthF * scale);
            int scaleH = (int) (previewHeightF * scale);
            // Maps from the unscaled preview size to the scaled size, with a rotation argument of
            // 0.
            Matrix matrix = OcrImageUtils.getTransformationMatrix(previewWidth, previewHeight, scaleW, scaleH, 0, false);
            //将识别到都都图片坐标系都点转换为当前相机坐标系都点
            for (Point point : transPoints) {
                float[] imagePoint = new float[]{point.x, point.y};
                matrix.mapPoints(imagePoint);
                //转换为Integer
                Point camera2MatPoint = new Point((int) imagePoint[0], (int) imagePoint[1]);
                camera2MatPointList.add(camera2MatPoint);
            }

            //根据多变形边框是否可以在预览画布上的范围内，居中需要改变的距离
            float padingW = 0;
            // Only the axis whose own ratio is below the chosen scale gets a non-zero, negative
            // offset. In the example above, padingW is (1 - 1.0417) * 1920 / 4, about -20, and
            // padingH stays 0.
            if (widthScale != scale) {
                padingW = (widthScale - scale) * previewWidthF / 4;
            }
            float padingH = 0;
            if (heightScale != scale) {
                padingH = (heightScale - scale) * previewHeightF / 4;
            }
            // Any count other than four draws nothing. The list was emptied at the start of this
            // call, so it holds only this frame's points.
            if (camera2MatPointList != null && camera2MatPointList.size() == 4) {
                boolean valid = true;
                //校验所有点是否都在画布内
                for (Point point : camera2MatPointList) {
                    // The test is strict, so a single point on or beyond any edge rejects the
                    // whole box.
                    if ((point.x + padingW) <= 0 || (point.y + padingH) <= 0
                            || (point.x + padingW) >= canvasWidth || (point.y + padingH) >= canvasHeight) {
                        valid = false;
                        break;
                    }
                }
                if (valid) {
                    //画边框
                    canvas.save();
                    // Applies the same offsets that the bounds check added, so the drawn box
                    // matches the checked one.
                    canvas.translate(padingW, padingH);
                    canvas.drawLine(camera2MatPointList.get(0).x, camera2MatPointList.get(0).y, camera2MatPointList.get(1).x, camera2MatPointList.get(1).y, boxPaint);
                    canvas.drawLine(camera2MatPointList.get(1).x, camera2MatPointList.get(1).y, camera2MatPointList.get(2).x, camera2MatPointList.get(2).y, boxPaint);
                    canvas.drawLine(camera2MatPointList.get(2).x, camera2MatPointList.get(2).y, camera2MatPointList.get(3).x, camera2MatPointList.get(3).y, boxPaint);
                    // Closes the outline by joining the last corner back to the first.
                    canvas.drawLine(camera2MatPointList.get(0).x, camera2MatPointList.get(0).y, camera2MatPointList.get(3).x, camera2MatPointList.get(3).y, boxPaint);
                    canvas.restore();
                }
            }
        }
    }

    //更新识别结果的多边形
    public synchronized void updatePoint(Point[] points) {
        transPoints = points;
    }

    /**
     * Drops both the pending input and the mapped points.
     */
    public void clear() {
        transPoints = null;
        camera2MatPointList.clear();
    }

}
