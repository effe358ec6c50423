/*
 * Prepares a photo as model input. It converts the photo to inverted grayscale copied into three
 * channels, then scales it with computeResizeScale. The short edge is fitted to 400 and the long
 * edge is kept at most 600. The result is returned as a new Bitmap, and every intermediate Mat is
 * released first.
 */
package org.opencv.pretreatment;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.Logger;

/**
 * <p>图片预处理</p>
 */
public class ScantronPretreatment {

	private static final Logger LOGGER = new Logger();

	private static final int INPUT_WIDTH = 400;
	private static final int INPUT_HEIGHT = 600;

	public static Bitmap pretreatment(Bitmap bitmap){
		Long startTime=System.currentTimeMillis();

		Mat src = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_32FC4);
		Utils.bitmapToMat(bitmap, src);
		Mat srcCopy = src.clone();
		Mat des = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_32FC4);
		// 复制三次使之为三通道图片
		Mat rgb = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_32FC4);
		List<Mat> list = new ArrayList<Mat>();
		Imgproc.cvtColor(src, srcCopy, Imgproc.COLOR_BGR2GRAY);
		Core.bitwise_not(srcCopy, des);
		list.add(des);
		list.add(des);
		list.add(des);
		Core.merge(list, rgb);

		Long endTime=System.currentTimeMillis();
		LOGGER.i("灰度化图片后的shape为h:"+rgb.cols() + " w:" + rgb.rows()
				+ " cost time:" + (endTime-startTime) + " channels: " + rgb.channels());
        Double scale = computeResizeScale(rgb.rows(), rgb.cols());
		LOGGER.i("scale: " + scale);
        int newWidth = (int) Math.ceil(rgb.cols() * scale);
        int newHeight = (int) Math.ceil(rgb.rows() * scale);
        // Ceiling rounding can push an edge one pixel past its exact size, e.g. 533.33 becomes
        // 534.
        Imgproc.resize(rgb,rgb, new Size(newWidth, newHeight));
		LOGGER.i("resize图片后的shape为 w:" + rgb.cols()+ " h:" + rgb.rows()+ " cost time:" + (endTime-startTime)
				+ " channels: " + rgb.channels());

		Mat img = new Mat();
		rgb.convertTo(img, 0);

		Bitmap bitmap1 = Bitmap.createBitmap(img.width(), img.height(), Bitmap.Config.ARGB_8888);
		Utils.matToBitmap(img, bitmap1);
		src.release(); srcCopy.release(); des.release(); rgb.release(); img.release();
		return bitmap1;

	}


	/**
	 * Fits the short edge to INPUT_WIDTH, unless that would push the long edge past INPUT_HEIGHT;
	 * then the long edge is fitted instead. For h=1600 and w=1200 the scale is 1/3, giving a long
	 * edge of 533. For h=2000 and w=800 the first scale of 0.5 would give 1000 > 600, so the scale
	 * becomes 0.3.
	 */
	private static Double computeResizeScale(int h, int w){
		int shortEdge = Math.min(h, w);
		double scale = INPUT_WIDTH / (shortEdge * 1.0);
		int longEdge = Math.max(h, w);
		if (scale * longEdge > INPUT_HEIGHT){
			scale = (INPUT_HEIGHT ) / (longEdge * 1.0);
		}
		return scale;
	}
}
