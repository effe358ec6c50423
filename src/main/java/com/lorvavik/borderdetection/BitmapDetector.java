/*
 * Checks whether a photo is sharp enough to use, through one shared instance created on first call
 * to getInstance. buildImageDetector stores a context and an asset file path resolved by
 * FileUtils. Both bitmapPretreatment overloads follow the same steps. A null or zero-sized bitmap
 * returns code 19. Otherwise the bitmap is scaled by BitmapUtils.decodeSampledBitmap and the
 * scaled copy is judged by OpenCV's ClarityDetection. The result carries code 18 and a retake
 * message when the copy is blurred, or code 17 when it is clear.
 */
package com.lorvavik.borderdetection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.lorvavik.borderdetection.protocol.DetectionResult;
import com.lorvavik.borderdetection.utils.BitmapUtils;
import com.lorvavik.borderdetection.utils.FileUtils;
import com.lorvavik.borderdetection.utils.Logger;

import org.opencv.android.OpenCVLoader;
import org.opencv.pretreatment.ClarityDetection;

public class BitmapDetector{

    private static final Logger LOGGER = new Logger();
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static BitmapDetector mInstance = null;
    private static final String modelFileName = "model_file_name.json";
    private String modelFilePath;

    private Context context;

    public static final String ALBUM = "ALBUM";
    public static final String TACK_PICTURE = "TACK_PICTURE";

    private BitmapDetector() {}

    static {
        // Runs once when the class is loaded, so OpenCV is initialised before any instance calls
        // ClarityDetection.
        OpenCVLoader.initDebug();
    }

    /**
     * 单例模式
     */
    public static BitmapDetector getInstance() {
        // The unlocked check avoids taking the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (BitmapDetector.class) {
                if (mInstance == null) {
                    mInstance = new BitmapDetector();
                }
            }
        }
        return mInstance;
    }

    public void buildImageDetector(Context context, boolean replaceOldAssets) {
        this.context = context;
        // The path comes from FileUtils.getAssetsFilePath using the asset name and the
        // replaceOldAssets flag, and is later passed to isClarity.
        this.modelFilePath = FileUtils.getAssetsFilePath(context, modelFileName, replaceOldAssets);
    }

    /**
     * 位图预处理，检测图片是否模糊
     * @return 结果码：17 图片清晰，18 图片模糊，19 图片不存在
     */
    public DetectionResult bitmapPretreatment(Bitmap bitmap) {
        LOGGER.i("bitmapPretreatment()");
        DetectionResult detectionResult = new DetectionResult();

        // A null bitmap or one with a zero dimension returns code 19 before any scaling, with no
        // bitmap and no message set.
        if (null == bitmap || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            detectionResult.setCode(19);
            return detectionResult;
        }

        // The scaled copy, not the input bitmap, is both checked for blur and attached to the
        // result for codes 17 and 18.
        Bitmap imageUsabilityBitmap = BitmapUtils.decodeSampledBitmap(bitmap, 1920, 2560);

        // 模糊识别

        if (!isClarity(imageUsabilityBitmap, this.modelFilePath)) {
            LOGGER.i("bitmap is blurred");
            detectionResult.setErrMsg("图片有点模糊, 请重新拍摄");
            detectionResult.setCode(18);
            detectionResult.setBitmap(imageUsabilityBitmap);
            return detectionResult;
        } else {
            LOGGER.i("bitmap is Clarity");
        }

        detectionResult.setBitmap(imageUsabilityBitmap);
        detectionResult.setCode(17);
        return detectionResult;
    }

    /**
     * 位图预处理，检测图片是否模糊
     * @return 结果码：17 图片清晰，18 图片模糊，19 图片不存在
     */
    public DetectionResult bitmapPretreatment(String imagePath, Bitmap bitmap, Boolean deleteSrcPath) {

        LOGGER.i("bitmapPretreatment()");
        DetectionResult detectionResult = new DetectionResult();

        if (null == bitmap || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            detectionResult.setCode(19);
            return detectionResult;
        }

        // 缩放位图尺寸
        Bitmap imageUsabilityBitmap = BitmapUtils.decodeSampledBitmap(bitmap, 1920, 2560);//bitmap width=1920, height=2560

        // 模糊识别
        if (!isClarity(imageUsabilityBitmap, this.modelFilePath)) {
            LOGGER.i("bitmap is blurred");
            detectionResult.setErrMsg("图片有点模糊, 请重新拍摄");
            detectionResult.setCode(18);
            detectionResult.setBitmap(imageUsabilityBitmap);
            return detectionResult;
        } else {
            LOGGER.i("bitmap is Clarity");
        }

        detectionResult.setBitmap(imageUsabilityBitmap);
        detectionResult.setCode(17);
        return detectionResult;

    }

    // 清晰识别
    private static boolean isClarity(Bitmap bitmap, String modelFilePath) {
        // Only the bitmap reaches ClarityDetection, and its answer alone decides between codes 18
        // and 17.
        return ClarityDetection.isClarity(bitmap);
    }

    /**
     * Native implementation of edges detection
     * Performs full edges detection procedure and stores detected document polygon in corners
     */
    private static native void nativeScan(Bitmap bitmap, Point[] corners, boolean ifOpenFilter);

    /**
     * Native implementation of perspective transform procedure
     * detected document polygon is taken from corners and provided to perspective transform
     */
    private static native void nativeCrop(Bitmap bitmap, Point[] corners, Bitmap destBitmap);
}
