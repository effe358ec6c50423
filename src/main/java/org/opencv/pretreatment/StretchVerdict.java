/*
 * Judges from box centres whether an image is distorted. The centres are ordered into a closed
 * polygon, and angle measures each vertex against its two neighbours. The verdict depends on how
 * many corners lie near 90 degrees.
 */
package org.opencv.pretreatment;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opencv.utils.Logger;

public class StretchVerdict {

	private static final Logger LOGGER = new Logger();

	public static boolean bitmapIsStretch(List<RectF> boxes, Bitmap bitmap){
		List<Point> points = new ArrayList<Point>();
		Map<String, Point> map = new HashMap<String, Point>();
		int halfW = bitmap.getWidth() / 2;
		int halfH = bitmap.getHeight()/ 2;
		// Four boxes are sorted into quadrants, numbered clockwise from top-left, so consecutive
		// points trace the outline; any other count keeps the list order.
		for (RectF rectF : boxes) {
			int x = (int) rectF.centerX();
			int y = (int) rectF.centerY();
			// A centre lying exactly on a half line counts to its right or below it.
			if (boxes.size() == 4){
				if (x < halfW && y < halfH ) {
					map.put("0", new Point(x, y));
				} else if (x >= halfW && y < halfH){
					map.put("1", new Point(x, y));
				} else if (x >= halfW && y >= halfH){
					map.put("2", new Point(x, y));
				} else if (x < halfW && y >= halfH){
					map.put("3", new Point(x, y));
				}
			} else {
				points.add(new Point(x, y));
			}
		}
		if (boxes.size() == 4){
			// Two centres in one quadrant leave a corner without a box, so not every corner can
			// be shown right: that counts as stretched.
			if (map.size() < 4) {
				return true;
			}
			points.add(map.get("0"));
			points.add(map.get("1"));
			points.add(map.get("2"));
			points.add(map.get("3"));
		}
		List<Integer> angleList = new ArrayList<Integer>();
		// Neighbours wrap around: the first point uses the last as its predecessor, and the last
		// point uses the first as its successor.
		for (int i =0; i< points.size(); i++){
			LOGGER.i("center point: "+points.get(i).toString());
			if (i == 0){
				angleList.add(angle(points.get(i), points.get(points.size() - 1), points.get(i+1)));
			} else if (i == points.size() - 1) {
				angleList.add(angle(points.get(i), points.get(i-1), points.get(0)));
			} else {
				angleList.add(angle(points.get(i), points.get(i-1), points.get(i+1)));
			}
		}
		// Three boxes pass if any corner lies strictly between 85 and 95 degrees. Other counts
		// pass only if every corner lies within 85 to 95 inclusive. An empty list passes.
		if (boxes.size() == 3){
			for(Integer angle : angleList){
				if (angle > 85 && angle < 95){
					return false;
				}
			}
			return true;
		} else {
			for(Integer angle : angleList){
				if (angle < 85 || angle > 95){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 计算两直线夹角
	 */
	private static int angle(Point p1, Point p2, Point p3){
		// Builds the vectors from p1 to its two neighbours. For example, p1 (0,0), p2 (10,0) and
		// p3 (0,10) give a dot product of 0 and an angle of 90. The int cast truncates, so 89.9
		// becomes 89.
		float z1 = (p2.x - p1.x);
		float z2 = (p2.y - p1.y);
		float m1 = (p3.x - p1.x);
		float m2 = (p3.y - p1.y);
		float mz = (float) (Math.sqrt(z1*z1 + z2*z2)) * (float) (Math.sqrt(m1*m1 + m2*m2));
		// Coincident points return -1, which fails both range checks.
		if (mz == 0){
			return -1;
		} else {
			int angle = (int) Math.toDegrees(Math.acos((z1 * m1 + z2 * m2) / mz));
				LOGGER.i("angle: " + angle);
			return angle;
		}
	}
}
