package org.opencv.utils;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.opencv.core.Point;

/**
 * Sorts four rectangles clockwise by their center points,
 * starting with the center closest to the origin.
 */
public class SortRectClockwise {

  /**
   * All working lists are static and shared, so calls must not run concurrently, and the returned
   * list is reused and cleared by the next call.
   */
  private static List<Point> pointList = new ArrayList<>();
  private static HashMap<Point,RectF> hashMap = new HashMap<>();
  private static List<Point> sortPointList = sortPointClockwise(pointList);
  private static List<RectF> sortRectList = new ArrayList<>();

  /**
   *
   * @param rectArrayList The pending problem is the rectangular list,
   *                      As long as there is an area, it means that there must be a center point
   *
   * @return 返回List<RectF> 是顺时针顺序的矩形
   */
  public static List<RectF> sortRectClockwise(ArrayList<RectF> rectArrayList){
    // sortPointList can alias pointList, which is returned as-is when it does not hold exactly
    // four points.
    pointList.clear();
    hashMap.clear();
    sortPointList.clear();
    sortRectList.clear();
    //find out rectangle center point, which can be used in judgment
    //And record center point and rectangle data
    for (RectF tempRec:rectArrayList){
      // Centers are truncated to ints, so two rects whose centers truncate to the same point
      // collide in the map, and the later rect replaces the earlier one.
      Point tempPoint = new Point();
      tempPoint.x = (int) tempRec.centerX();
      tempPoint.y = (int) tempRec.centerY();
      pointList.add(tempPoint);
      hashMap.put(tempPoint,tempRec);
    }
    sortPointList = sortPointClockwise(pointList);
    for (Point point: sortPointList){
      if (hashMap.keySet().contains(point)){
        sortRectList.add(hashMap.get(point));
      }
    }
    return sortRectList;
  }

  /**
   * Only exactly four points are ordered; any other count comes back unchanged. The input list is
   * mutated when it has four points.
   */
  public static List<Point> sortPointClockwise(List<Point> tempPointList){
    if (tempPointList.size() != 4){
      return tempPointList;
    }else {
      List<Point> returnList = tempPointList;
      Point pointDefault = new Point();
      Point[] outPoints = new Point[]{pointDefault, pointDefault, pointDefault, pointDefault};
      long minLen = -1;
      //Find the point with the lowest x*x+y*y, which is the top left point
      for (Point p : tempPointList) {
        // The point with the smallest distance to the origin comes first; on ties the earlier
        // point wins.
        long len = (long) (p.x * p.x + p.y * p.y);
        if (minLen == -1 || len < minLen) {
          minLen = len;
          outPoints[0] = p;
        }
      }
      if (outPoints[0] != pointDefault) {
        Point tempP0 = outPoints[0];
        tempPointList.remove(tempP0);
        //The part below is to find the point diagonally opposite point0
        //only point0 is dropped, so three points remain in tempPointList
        if (pointSideLine(tempP0, tempPointList.get(0), tempPointList.get(1))
                * pointSideLine(tempP0, tempPointList.get(0), tempPointList.get(2)) < 0) {
          outPoints[2] = tempPointList.get(0);
        } else if (pointSideLine(tempP0, tempPointList.get(1), tempPointList.get(0))
                * pointSideLine(tempP0, tempPointList.get(1), tempPointList.get(2)) < 0) {
          outPoints[2] = tempPointList.get(1);
        } else if (pointSideLine(tempP0, tempPointList.get(2), tempPointList.get(0))
                * pointSideLine(tempP0, tempPointList.get(2), tempPointList.get(1)) < 0) {
          outPoints[2] = tempPointList.get(2);
        }
      }

      if (outPoints[0] != pointDefault && outPoints[2] != pointDefault) {
        Point tempP0 = outPoints[0];
        Point tempP2 = outPoints[2];
        tempPointList.remove(tempP2);
        // Points on the positive side of the diagonal from point0 to point2 become point1; with y
        // pointing down, that makes the order clockwise on screen.
        if (pointSideLine(tempP0, tempP2, tempPointList.get(0)) > 0) {
          outPoints[1] = tempPointList.get(0);
          outPoints[3] = tempPointList.get(1);
        } else {
          outPoints[1] = tempPointList.get(1);
          outPoints[3] = tempPointList.get(0);
        }
      }
      // If no diagonal was found, for example with collinear points, the input list is returned,
      // now missing the removed points.
      if (outPoints[0] != pointDefault && outPoints[1] != pointDefault && outPoints[2] != pointDefault && outPoints[3] != pointDefault) {
        returnList = new ArrayList<Point>(Arrays.asList(outPoints));
      }
      return returnList;
    }
  }

  /**
   * This is the 2D cross product sign of f against the line from P1 to P2; zero means the points
   * are collinear. Coordinates are truncated to long first.
   */
  private static long pointSideLine(Point lineP1, Point lineP2, Point f) {
    long x1 = (long) lineP1.x;
    long y1 = (long) lineP1.y;
    long x2 = (long) lineP2.x;
    long y2 = (long) lineP2.y;
    long fx = (long) f.x;
    long fy = (long) f.y;
    return (y2 - y1) * (fx - x1) - (x2 - x1) * (fy - y1);
  }
}
