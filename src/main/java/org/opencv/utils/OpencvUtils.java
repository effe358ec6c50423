/*
 * Static helpers that turn an Android Bitmap into an OpenCV CV_8UC4 Mat with Utils.bitmapToMat,
 * apply one fixed filter or tone adjustment, and copy the result into a new ARGB_8888 Bitmap. Each
 * image method builds its own Mats and does not depend on the others; rotation works on a Mat
 * directly. The sample-size helpers pick power-of-two downscale factors. The texture-size helper
 * shares the static mMaxTextureSize, which getMaxTextureSize fills through an EGL query the first
 * time it is needed.
 */
package org.opencv.utils;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.RotatedRect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class OpencvUtils {
  
  private static final Logger LOGGER = new Logger();
  /**
   * Zero means the EGL query has not run yet; once filled it is at least 2048, because
   * getMaxTextureSize never returns less.
   */
  private static int mMaxTextureSize;

  /**
   * The result is grayscale: color and alpha are dropped before blurring, and matToBitmap expands
   * the single channel back to ARGB.
   */
  public static Bitmap medianBlur (Bitmap bitmap){
    Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
    Utils.bitmapToMat(bitmap, mat);
    Mat mat2 = new Mat();
    Mat grayMat = mat.clone();
    Imgproc.cvtColor(mat, mat2, Imgproc.COLOR_RGB2GRAY);
    int value = 11;
    // Each pixel becomes the median of its 11x11 neighbourhood; the aperture must be odd, and
    // sizes above 5 are accepted only for 8-bit input such as this gray Mat.
    Imgproc.medianBlur(mat2, mat2, value);
    Bitmap bitmap2 = Bitmap.createBitmap(mat2.cols(), mat2.rows(), Bitmap.Config.ARGB_8888);
    Utils.matToBitmap(mat2, bitmap2);
    return bitmap2;
  }
  
  public static Bitmap gaussianBlur (Bitmap bitmap){
    Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
    Utils.bitmapToMat(bitmap, mat);
    Mat grayMat = mat.clone();
    int value = 11;
    // With sigma 0, OpenCV derives sigma from the kernel size: 0.3*((11-1)*0.5-1)+0.8 = 2.0.
    Imgproc.GaussianBlur(mat, grayMat, new Size(value,value), 0);
    Bitmap bitmap2 = Bitmap.createBitmap(grayMat.cols(), grayMat.rows(), Bitmap.Config.ARGB_8888);
    Utils.matToBitmap(grayMat, bitmap2);
    return bitmap2;
  }
  
  public static Bitmap boxFilter(Bitmap bitmap) {
    Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
    Utils.bitmapToMat(bitmap, mat);
    Mat grayMat = mat.clone();
    //The normalized box filter.
    Imgproc.boxFilter(mat, grayMat, -1, new Size(5,5));
    Bitmap bitmap3 = Bitmap.createBitmap(grayMat.cols(), grayMat.rows(), Bitmap.Config.ARGB_8888);
    Utils.matToBitmap(grayMat, bitmap3);
    return bitmap3;
  }

  public static Bitmap bitmapToBlur(Bitmap bitmap) {
    Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
    Utils.bitmapToMat(bitmap, mat);
    int value = 3;
    // Blurs in place with a 3x3 mean over all four channels, so no second Mat is needed.
    Imgproc.blur(mat, mat, new Size(value,value));
    Bitmap bitmap2 = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
    Utils.matToBitmap(mat, bitmap2);
    return bitmap2;
  }
  
  public static Bitmap bilBlur(Bitmap bitmap) {
    Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
    Utils.bitmapToMat(bitmap, mat);
    Mat grayMat = mat.clone();
    Mat hsvMat = new Mat();
    Mat mat2 = new Mat();
    Mat kernel = new Mat(3,3, CvType.CV_16SC1);
    // The kernel is five times the center minus the four edge neighbours and sums to 1, so flat
    // areas stay the same; a center of 100 with neighbours of 90 gives 500-360 = 140.
    kernel.put(0, 0, new double[]{0, -1, 0, -1, 5, -1, 0, -1, 0});
    // ddepth -1 keeps the 8-bit output, and the (-1,-1) anchor means the kernel center.
    Imgproc.filter2D(grayMat, mat2, -1, kernel, new Point(-1,-1), 0, Core.BORDER_DEFAULT);
    Bitmap bitmap2 = Bitmap.createBitmap(grayMat.cols(), grayMat.rows(), Bitmap.Config.ARGB_8888);
    Utils.matToBitmap(mat2, bitmap2);
    mat.release();
    return bitmap2;
  }

  public static Mat rotation(Mat srcMat, RotatedRect rotatedRect) {
    Point[] fourPoints = new Point[4];
    rotatedRect.points(fourPoints);
    double rotateAngle;
    // OpenCV treats positive angles as counter-clockwise, so a rect angle of -30 turns the image
    // 60 degrees counter-clockwise about the rect center.
    rotateAngle = rotatedRect.angle + 90;
    Point center = rotatedRect.center;
    Mat rotMat = new Mat(srcMat.size(), srcMat.type());
    // Working on a copy keeps srcMat unchanged for the caller.
    srcMat.copyTo(rotMat);
    double scale = 0.8;
    // The 0.8 scale shrinks the content, so more of the rotated image stays inside the unchanged
    // output size; uncovered areas are filled black.
    Imgproc.warpAffine(rotMat, rotMat, Imgproc.getRotationMatrix2D(center, rotateAngle, scale),
            rotMat.size(), Imgproc.INTER_LINEAR,Core.BORDER_CONSTANT,new Scalar(0,0,0));
    return rotMat;
  }

  /**
   * change light
   *
   * @param bitmap ori img
   * @return brightened img
   */
  public static Bitmap light(Bitmap bitmap) {
    //convert to mat
    Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
    Utils.bitmapToMat(bitmap, mat);
    // Each channel value v becomes v*1.2+30, so 100 becomes 150.
    float alpha = 1.2F;
    int value = 30;
    // The same size and type as the source, so each put writes the same per-pixel layout that get
    // read.
    Mat grayMat = new Mat(mat.size(), mat.type());
    int channels = mat.channels();
    double grayElement;
    double[] grayElement2 = new double[4];

    LOGGER.i("src.rows(): " + mat.rows());
    LOGGER.i("src.cols(): " + mat.cols());
    LOGGER.i("channels: " + channels);

    // Visits every pixel with one native get and one native put, so the cost grows with the pixel
    // count.
    for (int i = 0; i < mat.rows(); i ++){
      for (int j = 0; j < mat.cols(); j ++){
        // The Mat built here is CV_8UC4, so the four-channel branch runs and alpha is raised along
        // with the color channels.
        if (channels == 3){
          grayElement2 = mat.get(i, j).clone();
          grayElement2[0] = grayElement2[0] * alpha + value;
          grayElement2[1] = grayElement2[1] * alpha + value;
          grayElement2[2] = grayElement2[2] * alpha + value;
          grayMat.put(i, j, grayElement2);
        }else if (channels == 4){
          grayElement2 = mat.get(i, j).clone();
          grayElement2[0] = grayElement2[0] * alpha + value;
          grayElement2[1] = grayElement2[1] * alpha + value;
          grayElement2[2] = grayElement2[2] * alpha + value;
          grayElement2[3] = grayElement2[3] * alpha + value;
          grayMat.put(i, j, grayElement2);
        }else if (channels == 1){
          grayElement = mat.get(i, j).clone()[0];
          double[] grayPixelValue = {grayElement * alpha + value};
          grayMat.put(i, j, grayPixelValue);
        }
      }
    }
    LOGGER.i("light adjust complete");
    Bitmap bitmap2 = Bitmap.createBitmap(grayMat.cols(), grayMat.rows(), Bitmap.Config.ARGB_8888);
    Utils.matToBitmap(grayMat, bitmap2);
    return bitmap2;
  }
  /**
   * histogram equalization
   *
   * @param bitmap ori bitmap
   * @return equalized bitmap
   */
  public static Bitmap histEqualize(Bitmap bitmap) {
    //convert to mat
    Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
    Utils.bitmapToMat(bitmap, mat);
    Mat grayMat = mat.clone();
    //convert to YCrCb
    Imgproc.cvtColor(grayMat,grayMat,Imgproc.COLOR_BGR2YCrCb);
    List<Mat> rgb_planes = new ArrayList<Mat>();
    //split to three channels
    Core.split(grayMat,rgb_planes);
    Imgproc.equalizeHist(rgb_planes.get(0),rgb_planes.get(0));
    // Min-max normalization stretches the equalized Y to the full 0..255 range.
    Core.normalize(rgb_planes.get(0),rgb_planes.get(0),0.0,255.0,Core.NORM_MINMAX);
    Core.merge(rgb_planes,grayMat);
    Imgproc.cvtColor(grayMat,grayMat,Imgproc.COLOR_YCrCb2BGR);
    // These dimensions equal those of mat, since mat was built from this bitmap.
    Bitmap bitmap3 = Bitmap.createBitmap( bitmap.getWidth(),  bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(grayMat, bitmap3);
    return bitmap3;
  }

  /**
   * histogram equalization2
   *
   * @param bitmap ori bitmap
   * @return equalized bitmap
   */
  public static Bitmap histEqualize2(Bitmap bitmap) {
    //convert to mat
    Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
    Utils.bitmapToMat(bitmap, mat);
    Mat grayMat = new Mat();
    List<Mat> rgb_planes = new ArrayList<>();
    //split into channels
    Core.split(mat, rgb_planes);
    // Equalizes each of the four planes on its own, alpha included; because the color planes are
    // remapped independently, their balance can shift.
    for (int i = 0;i < mat.channels(); ++i) {
      Imgproc.equalizeHist(rgb_planes.get(i),rgb_planes.get(i));
    }
    Core.merge(rgb_planes,grayMat);
    Bitmap bitmap3 = Bitmap.createBitmap( bitmap.getWidth(),  bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Utils.matToBitmap(grayMat, bitmap3);
    return bitmap3;
  }
  /**
   * @param bitmap ori bitmap
   * @return image Laplacian Enhancement
   */
  public static Bitmap laplaceEnhance(Bitmap bitmap) {
    Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
    Utils.bitmapToMat(bitmap, mat);
    // Filters a copy, so mat stays the plain converted input.
    Mat grayCloneMat = mat.clone();

    /* sharpen_v2 */
    Mat custom_kernel = new Mat(3,3,CvType.CV_32FC1);
    // The kernel sums to 1, so flat areas are unchanged; a row of 80, 100, 80 gives 300-160 = 140
    // at the center.
    custom_kernel.put(0, 0, new float[]{0, 0, 0, -1, 3, -1, 0, 0, 0});
    // The kernel only touches the left and right neighbours: 3 times the center minus both of
    // them, so only horizontal edges are sharpened.
    Imgproc.filter2D(grayCloneMat, grayCloneMat, CvType.CV_8UC3, custom_kernel);
    /* sharpen_v2_end */

    Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    // filter2D takes only the 8-bit depth from CV_8UC3, so the Mat is still four-channel and
    // matches the ARGB_8888 bitmap.
    Utils.matToBitmap(grayCloneMat, bitmap2);

    return bitmap2;
  }

  /**
   * log enhancement
   *
   * @param bitmap ori bitmap
   * @return image log enhancement
   */
  public static Bitmap logEnhance(Bitmap bitmap) {
    Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
    Utils.bitmapToMat(bitmap, mat);
    Mat grayCloneMat = mat.clone();
    Mat grayMat = new Mat(grayCloneMat.size(), CvType.CV_32FC3);
    // c is the offset; 8-bit addition saturates, so 250 and 255 both become 255 before the log.
    float c = 5f;
    //offset every pixel so that log is never taken of 0
    Core.add(grayCloneMat, new Scalar(c, c, c), grayCloneMat);
    // convertTo takes only the depth from CV_32FC1, so the channel count stays four, and the float
    // depth holds the fractional log values.
    grayCloneMat.convertTo(grayCloneMat, CvType.CV_32FC1);

    //For each pixel in the image, apply the log function
    Core.log(grayCloneMat, grayMat);
    // Offset values of 5 and 255 give logs of about 1.61 and 5.54; min-max maps the smallest log
    // in the whole Mat to 0 and the largest to 255, which lifts dark tones most.
    Core.normalize(grayMat, grayMat, 0, 255, Core.NORM_MINMAX);
    // Rounds and saturates back to 8-bit unsigned so that matToBitmap accepts the Mat.
    Core.convertScaleAbs(grayMat, grayMat);

    Bitmap bitmap3 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Utils.matToBitmap(grayMat, bitmap3);

    return bitmap3;
  }
  
  /**
   * gamma enhancement
   *
   * @param bitmap ori bitmap
   * @return gamma enhancement
   */
  public static Bitmap gammaEnhance(Bitmap bitmap) {
    Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
    Utils.bitmapToMat(bitmap, mat);
    Mat grayCloneMat = mat.clone();
    // Float depth is needed because squaring goes far above 255.
    grayCloneMat.convertTo(grayCloneMat, CvType.CV_32FC3);

    double gamma = 2.0;
    Core.pow(grayCloneMat, gamma, grayCloneMat);
    // Squaring and then stretching darkens midtones: with a min of 0 and a max of 255, 128 becomes
    // 16384/65025*255 ≈ 64.
    Core.normalize(grayCloneMat, grayCloneMat, 0, 255, Core.NORM_MINMAX);
    Core.convertScaleAbs(grayCloneMat, grayCloneMat);

    Bitmap bitmap3 = Bitmap.createBitmap( bitmap.getWidth(),  bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Utils.matToBitmap(grayCloneMat, bitmap3);

    return bitmap3;
  }

  /**
   * @param reqWidth 请求的宽
   * @param reqHeight 请求的高
   * @return 根据请求宽高计算出合适inSampleSize值
   */
  private static int calculateInSampleSizeByReqestedSize(int width, int height, int reqWidth, int reqHeight) {
    // Doubles the factor while one more halving would still leave both sides above the request, so
    // both final sides stay at or above it. For 4000x3000 with a request of 1000x750: 1500>750 and
    // 2000>1000 give 2; then 750 is not above 750, so 2 is returned.
    int inSampleSize = 1;
    //已知原始Bitmap大小width,height
    if (height > reqHeight || width > reqWidth) {
      while ((height / 2 / inSampleSize) > reqHeight
              && (width / 2 / inSampleSize) > reqWidth) {
        inSampleSize *= 2;
      }
    }
    LOGGER.i("ByRequestedSize inSampleSize:" + inSampleSize);
    return inSampleSize;
  }
  /**
   * @param width 原始图的宽
   * @param height 原始图的高
   * @return 根据OpenGL纹理上限计算出合适inSampleSize值
   */
  private static int calculateInSampleSizeByMaxTextureSize(int width, int height) {
    int inSampleSize = 1;
    // The query runs once, and later calls reuse the cached value.
    if (mMaxTextureSize == 0) {
      mMaxTextureSize = getMaxTextureSize();
    }

    if (mMaxTextureSize > 0) {
      // Doubles until both sides fit the limit. For 5000x3000 with a limit of 2048: 5000 forces 2,
      // 2500 forces 4, and 1250x750 fits, so 4 is returned.
      while ((height / inSampleSize) > mMaxTextureSize ||
              (width / inSampleSize) > mMaxTextureSize) {
        inSampleSize *= 2;
      }
    }
    LOGGER.i("ByMaxTextureSize inSampleSize:" + inSampleSize);
    return inSampleSize;
  }
  /**
   * @return Open GL最大支持纹理大小.
   */
  private static int getMaxTextureSize() {
    // 2048 is returned unchanged if any EGL step throws.
    int maxTextureSize = 2048;
    // Safe minimum default size
    try {
      EGL10 egl = (EGL10) EGLContext.getEGL();
      EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
      int[] vers = new int[2];
      egl.eglInitialize(dpy, vers);
      int[] numConfig = new int[1];
      // The first call with a null array only reports the number of configs, which sizes the array
      // that the second call fills.
      egl.eglGetConfigs(dpy, null, 0, numConfig);
      EGLConfig[] configs = new EGLConfig[numConfig[0]];
      egl.eglGetConfigs(dpy, configs, numConfig[0], numConfig);
      int[] value = new int[1];
      int maxPbufferWidth = 0;
      // Largest pbuffer width over all configs
      for (int i = 0; i < numConfig[0]; i++) {
        egl.eglGetConfigAttrib(dpy, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
        if (maxPbufferWidth < value[0]) {
          maxPbufferWidth = value[0];
        }
      }
      // Releases the display initialized above before the result is computed.
      egl.eglTerminate(dpy);
      // Never below 2048, even when no config reports a larger pbuffer width.
      maxTextureSize = Math.max(maxPbufferWidth, 2048);
    } catch (Exception e) {
      // Continue with the default
    }
    return maxTextureSize;
  }

  /**
   * @param closeable 需要关闭的Closeable流
   */
  private static void closeSafe(Closeable closeable) {
    // A null argument is ignored, and an IOException from close is swallowed, so callers never see
    // a close failure.
    if (null != closeable) {
      try {
        closeable.close();
      } catch (IOException e) {
        // Ignored
      }
    }
  }
}
