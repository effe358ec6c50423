/*
 * Estimates tilt from near-horizontal straight segments and rotates images to level them.
 * correctionMat and correctionIDBox both run Canny edge detection, then probabilistic Hough.
 * getAngle turns the segments into a mean tilt in degrees, and rotateImage turns the full input by
 * that amount. If no usable segment is found, or rotation throws, the input Mat is returned
 * unchanged. The Bitmap overload only draws the detected segments for inspection.
 */
package org.opencv.pretreatment;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class SkewCorrection {
	private static final String TAG = SkewCorrection.class.getSimpleName();

	/**
	 * 计算倾斜角度
	 *
	 * @param img 原图片信息
	 */
	public Mat correctionMat(Mat img) {
		Log.i(TAG, "skewCorrection start");
		Mat midImg = new Mat();
		// 抠出中央区域, 减少干扰
		Rect rect = new Rect(new Point(img.width() * 0.2f, img.height() * 0.2f), new Point(img.width() * 0.8f, img.height() * 0.8f));
		Log.i(TAG, "rect: " + rect.toString());
		Mat edges = new Mat(img, rect);
		// 边缘检测
		Mat ddd = new Mat();
		Imgproc.Canny(edges, ddd, 50.0, 150.0, 3, true);
		// 霍夫直线检测
		Mat lines = new Mat();
		// Resolution is 1 pixel and 1 degree. A segment needs 180 votes and a length of at least
		// 50, and gaps of up to 10 are bridged.
		Imgproc.HoughLinesP(ddd, lines, 1.0, Math.PI / 180.0, 180, 50, 10);
		double angle = getAngle(lines);

		if (Double.isNaN(angle)) {
			Log.i(TAG, "angle isNaN");
			return img;
		}
		try {
			midImg = rotateImage(img, midImg, angle);
			Log.i(TAG, "skewCorrection end");
			return midImg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}


	/**
	 * 校正姓名六位box偏移
	 */
	public static Mat correctionIDBox(Mat block) {
		Log.i(TAG, "correctionIDBox start");
		Mat ddd = new Mat();
		Imgproc.Canny(block, ddd, 50.0, 150.0, 3, true);
		// 霍夫直线检测
		Mat lines = new Mat();
		Imgproc.HoughLinesP(ddd, lines, 1.0, Math.PI / 180.0, 180, 50, 10);
		double angle = getAngle(lines);

		if (Double.isNaN(angle)) {
			Log.i(TAG, "angle isNaN");
			return block;
		}
		try {
			Mat rotatedImg = new Mat();
			rotatedImg = rotateImage(block, rotatedImg, angle);
			Log.i(TAG, "correctionIDBox end");
			return rotatedImg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return block;
	}

	/**
	 * 获取角度
	 *
	 * @param lines 所有点
	 * @return 角度
	 */
	private static double getAngle(Mat lines) {
		List<Double> list = new ArrayList<Double>();
		double sum = 0.0;
		for (int i = 0; i < lines.rows(); i++) {
			int[] point = new int[4];
			lines.get(i, 0, point);
			Point pt1 = new Point(point[0], point[1]);
			Point pt2 = new Point(point[2], point[3]);
			// 斜率
			double tg = (pt2.y - pt1.y) / (pt2.x - pt1.x);
			if (tg > -1 && tg < 1) {
				if (tg == 0) {

					continue;
				}
				list.add(tg);
				sum += tg;
			}
		}
		// 计算平均值，得到倾斜角度
		double average = sum / list.size();
		// 弧度转化为角度
		double angle = 180.0 * average / Math.PI;
		Log.i(TAG, "average: " + average);
		Log.i(TAG, "angle: " + angle);
		return angle;
	}

	private static Mat rotateImage(Mat img, Mat rotatedImg, double angle) throws Exception {
		Point center = new Point();
		center.x = img.cols() / 2f;
		center.y = img.rows() / 2f;
		img.copyTo(rotatedImg);
		// Rotation is about the centre at scale 1 and keeps the original size, so corners leave
		// the frame and uncovered areas are filled white.
		Mat mapMatrix = Imgproc.getRotationMatrix2D(center, angle, 1.0);
		Size size = rotatedImg.size();
		Imgproc.warpAffine(img, rotatedImg, mapMatrix, size, Imgproc.INTER_LINEAR, Core.BORDER_CONSTANT, new Scalar(255,255,255,255));
		return rotatedImg;
	}

	/**
	 * 检测直线并绘制到图片上
	 *
	 * @param bitmap 图片信息
	 * @param iscut  是否抠图
	 * @return 绘制直线后的图片
	 */
	public static Bitmap correctionMat(boolean iscut, Bitmap bitmap) {
		Log.i(TAG, "skewCorrection start");
		Mat img = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
		Utils.bitmapToMat(bitmap, img);
		if (iscut) {
			Rect rect = new Rect(new Point(img.width() * 0.2f, img.height() * 0.2f), new Point(img.width() * 0.8f, img.height() * 0.8f));
			Log.i(TAG, "rect: " + rect.toString());
			// The cropped Mat is a view over the same pixels, and the returned Bitmap has the
			// cropped size.
			img = new Mat(img, rect);
		}
		Mat img_d = new Mat();
		Mat img_s = new Mat();
		Imgproc.cvtColor(img, img_d, Imgproc.COLOR_BGR2GRAY);
		// 使用Canny算子来检测边缘
		Mat edges = img_d;
		Imgproc.Canny(img_d, edges, 10.0, 160);
		Imgproc.adaptiveThreshold(img_d, edges, 255.0, 0, 0, 13, 9);
		Imgproc.medianBlur(img_d,img_d,3);
		Mat se = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(10, 1));
		// Opening, then closing, with a 10x1 element keeps horizontal structures and removes
		// detail narrower than 10 pixels across before the edges are taken.
		Imgproc.morphologyEx(img_d, img_s, Imgproc.MORPH_OPEN, se);
		Imgproc.morphologyEx(img_s, img_s, Imgproc.MORPH_CLOSE, se);
		Imgproc.Canny(img_s, img_s, 10, 160);
		// 霍夫直线检测
		Mat lines = new Mat();
		Imgproc.HoughLinesP(img_s, lines, 1.0, Math.PI / 180.0, 180, 50, 20);
		for (int i = 0; i < lines.rows(); i++) {
			int[] point = new int[4];
			lines.get(i, 0, point);
			Imgproc.line(img, new Point(point[0], point[1]), new Point(point[2], point[3]), new Scalar(255,0,0), 1, Imgproc.LINE_4, 0);
		}
		Bitmap bitmap1 = Bitmap.createBitmap(img.width(), img.height(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(img, bitmap1);
		return bitmap1;
	}

	/**
	 * 弧度转换为角度
	 *
	 * @param angle 输入弧度
	 * @return 返回角度
	 */
	public double degreeTrans(double angle) {
		// For example, pi/2 gives 90.
		return angle / Math.PI * 180;
	}

}
