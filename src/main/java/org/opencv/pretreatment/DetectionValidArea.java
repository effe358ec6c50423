/*
 * Finds the region of an image that holds strong horizontal edges and returns it as a RectF.
 * findEffectiveArea turns the image into a binary map of vertical intensity changes, merges nearby
 * edges into bands, traces their contours, and hands them to getRect, which unions the bounding
 * boxes of the large ones. When no contour is found, the whole image is returned.
 */
package org.opencv.pretreatment;

import android.graphics.RectF;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class DetectionValidArea {

    private static final String TAG = "DetectionValidArea";

    public RectF findEffectiveArea (Mat image) {
        Mat sobelImage = new Mat();
        Mat sobelY = new Mat();
        Mat sobelYBinary = new Mat();
        Imgproc.cvtColor(image, sobelImage, Imgproc.COLOR_BGR2GRAY);
        // dx=0 and dy=1 respond to horizontal edges; ddepth 0 keeps 8-bit output, so negative
        // gradients saturate to 0 and only one direction of change survives.
        Imgproc.Sobel(sobelImage, sobelY, 0, 1, 0, 3);
        // Otsu picks the threshold itself, so the 0 passed here is ignored.
        Imgproc.threshold(sobelY, sobelYBinary, 0, 255, Imgproc.THRESH_OTSU + Imgproc.THRESH_BINARY);
        Imgproc.medianBlur(sobelYBinary,sobelYBinary,3);
        // 形态学操作的结构元素
        Mat kernelXClose = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(58, 9));
        Mat kernelXOpen = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(58, 7));
        // 膨胀腐蚀操作
        Imgproc.dilate(sobelYBinary, sobelYBinary, kernelXOpen, new Point(-1, -1), 1);
        Imgproc.erode(sobelYBinary, sobelYBinary, kernelXClose, new Point(-1, -1), 1);
        Imgproc.dilate(sobelYBinary, sobelYBinary, kernelXOpen, new Point(-1, -1), 1);

        // 获取轮廓
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(sobelYBinary, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE, new Point(0, 0));

        if (contours.isEmpty()) {
            return new RectF(0, 0, image.cols(), image.rows());
        }
        RectF rect = getRect(contours);
        return rect;
    }


    @NonNull
    public static RectF getRect(List<MatOfPoint> contours) {
        // The seed is the first box wider than 100 and taller than 25; if none qualifies, it stays
        // on contour 0 and the second loop changes nothing, so that box is returned however small.
        Rect maxRect = Imgproc.boundingRect(contours.get(0));
        for (int j = 0; j < contours.size(); j++) {
            Rect rect = Imgproc.boundingRect(contours.get(j));
            if (rect.width > 100 && rect.height > 25){
                maxRect = rect;
                break;
            }
        }
        Double minX = maxRect.tl().x;
        Double minY = maxRect.tl().y;
        Double maxX = maxRect.br().x;
        Double maxY = maxRect.br().y;
        // Grows the seed to the union of every qualifying box, e.g. (10,20)-(300,60) and
        // (5,100)-(250,140) give (5,20)-(300,140).
        for(int l = 0; l < contours.size(); l++){
            Rect rect = Imgproc.boundingRect(contours.get(l));
            if (rect.width > 100 && rect.height > 25){
                Double left = rect.tl().x;
                Double top = rect.tl().y;
                Double right = rect.br().x;
                Double bottom = rect.br().y;
                if (left < minX){
                    minX = left;
                }
                if (top < minY){
                    minY = top;
                }
                if (maxX < right){
                    maxX = right;
                }
                if (maxY < bottom){
                    maxY = bottom;
                }
            }
        }
        return new RectF(minX.intValue(), minY.intValue(), maxX.intValue(), maxY.intValue());
    }
}
