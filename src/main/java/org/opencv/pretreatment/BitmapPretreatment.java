package org.opencv.pretreatment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.QRCodeDetector;
import org.opencv.qrcode.QrCodeImageUtil;
import org.opencv.utils.BitmapUtils;
import org.opencv.utils.Logger;
import org.opencv.utils.Util;

/**
 * Singleton that loads OpenCV and runs image pretreatment; each method returns its input unchanged
 * when loading failed.
 */
public class BitmapPretreatment extends BaseLoaderCallback {

    private static final Logger LOGGER = new Logger();

    /**
     * Padding rect handed to BitmapFactory decodes that want none.
     */
    public static final Rect EMPTY_RECT = new Rect();

    @SuppressLint("StaticFieldLeak")
    private static BitmapPretreatment mInstance;
    private static boolean initSuccess = false;

    public static BitmapPretreatment getInstance(Context context) {
        // A failed or pending load throws away the instance, so the next call tries to load again.
        if (!initSuccess) {
            if (null != mInstance) {
                mInstance = null;
            }
        }
        if (null == mInstance) {
            synchronized (BitmapPretreatment.class) {
                if (null == mInstance) {
                    mInstance = new BitmapPretreatment(context);
                }
            }
        }
        return mInstance;
    }

    private BitmapPretreatment(Context context) {
        super(context);
        init(context);
    }

    /**
     * Drops the instance; a later getInstance builds and loads a new one.
     */
    public void clear() {
        mInstance = null;
    }

    private void init(Context context) {
        // When the packaged library loads, success is reported straight away; otherwise loading
        // counts as not done until the callback comes.
        if (!OpenCVLoader.initDebug()) {
            LOGGER.d("Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("4.1.0", context, this);
        } else {
            LOGGER.d("OpenCV library found inside package. Using it!");
            onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    @Override
    public void onManagerConnected(int status) {
        if (status == LoaderCallbackInterface.SUCCESS) {
            LOGGER.i("OpenCV loaded successfully");
            initSuccess = true;
        }
        // Any status other than success marks loading as failed and goes to the base handling.
        switch (status) {
            case LoaderCallbackInterface.SUCCESS:
                initSuccess = true;
                break;
            default:
                initSuccess = false;
                super.onManagerConnected(status);
                break;
        }
    }

    /**
     * 倾斜校正
     *
     * @param bitmap
     * @return
     */
    public Bitmap skewCorrection(Bitmap bitmap) {
        LOGGER.i("skewCorrection start");
        // Null or empty input is handed back as is, unlike the methods below that return null.
        if (null == bitmap || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return bitmap;
        }
        if (!initSuccess) {
            return bitmap;
        }
        Mat img = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, img);
        Mat output = new SkewCorrection().correctionMat(img);
        Bitmap skewCorrection = Bitmap.createBitmap(output.width(), output.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(output, skewCorrection);
        LOGGER.i("skewCorrection end");
        return skewCorrection;
    }

    /**
     * 对比度增强
     *
     * @param bitmap
     * @return
     */
    public Bitmap enhanceContrast(Bitmap bitmap) {
        if (null == bitmap || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        if (!initSuccess) {
            return bitmap;
        }
        Mat img = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, img);
        // Contrast is raised on the Y channel only, so colours keep their hue.
        Mat output = img.clone();
        //BGR转YCrCb
        Imgproc.cvtColor(output, output, Imgproc.COLOR_BGR2YCrCb);
        List<Mat> yuvWin = new ArrayList<>();
        Core.split(output, yuvWin);
        //对Y通道中的图像进行对比度增强
        CLAHE clahe = Imgproc.createCLAHE();
        // Clip limit 1 limits how far local contrast is stretched.
        clahe.setClipLimit(1);
        clahe.apply(yuvWin.get(0), yuvWin.get(0));
        //图片归一化
        Core.normalize(yuvWin.get(0), yuvWin.get(0), 0, 255, Core.NORM_MINMAX);
        Core.merge(yuvWin, output);
        //YCrCb转BGR
        Imgproc.cvtColor(output, output, Imgproc.COLOR_YCrCb2BGR);
        //中值滤波
        Imgproc.medianBlur(output, output, 3);
        // Output has the input size, as the filters keep size.
        Bitmap enhanceContrastBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(output, enhanceContrastBitmap);
        return enhanceContrastBitmap;
    }

    /**
     * 白纸一般颜色比较纯，边缘有规则
     *
     * @param bitmap
     * @return
     */
    public RectF findEffectiveArea(Bitmap bitmap) {
        if (null == bitmap || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            // Null or empty input gives an empty rect; failed loading gives the whole image.
            return new RectF(0, 0, 0, 0);
        }
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (!initSuccess) {
            return rectF;
        }
        Mat img = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, img);
        return new DetectionValidArea().findEffectiveArea(img);
    }

    /**
     * 双边滤波+锐化
     *
     * @param bitmap
     * @return
     */
    public Bitmap bilaterBlur(Bitmap bitmap) {
        if (null == bitmap || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        if (!initSuccess) {
            return bitmap;
        }
        Mat img = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, img);
        Mat src = new Mat();
        Mat dst = new Mat();
        // 双边滤波
        Imgproc.cvtColor(img, src, Imgproc.COLOR_RGBA2RGB);
        Imgproc.bilateralFilter(src, dst, 15, 150, 3);

        // 图像锐化
        Mat lapH = Mat.zeros(dst.size(), dst.type());
        Mat k = new Mat(3, 3, CvType.CV_8S);
        // Kernel adds the centre times 5 minus its four neighbours, which sharpens edges.
        k.put(0, 0, new double[]{0, -1.0, 0, -1.0, 5, -1.0, 0, -1.0, 0});
        Imgproc.filter2D(dst, lapH, dst.depth(), k);
        Bitmap bilateralBlurBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(lapH, bilateralBlurBitmap);
        return bilateralBlurBitmap;
    }

    /**
     * 答题卡预处理: the page is scaled to fit 1920x2560, its border found and its perspective and skew
     * corrected; the QR code on it is located and read. With binarization the returned bitmap is the
     * binarized page, else the corrected one. The QR text stays null when none is read.
     *
     * @param bitmap        photo of the page
     * @param binarization  binarize the corrected page
     * @return the pretreated page and its QR code
     */
    public PretreatmentResult imagePretreatment(Bitmap bitmap, boolean binarization) {
        LOGGER.i("imagePretreatment start");
        PretreatmentResult result = new PretreatmentResult();
        result.setBitmap(bitmap);
        if (null == bitmap || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || !initSuccess) {
            return result;
        }
        Bitmap page = BitmapUtils.decodeSampledBitmap(bitmap, 1920, 2560);
        page = new WarpCorrection().correction(page);
        page = skewCorrection(page);
        result.setQr_code(readQrCode(page));
        result.setBitmap(binarization ? Util.binarization(page, 5) : page);
        LOGGER.i("imagePretreatment end, qr: " + result.getQr_code());
        return result;
    }

    /**
     * Text of the QR code found in the upper or lower third of the page, null when none is read.
     */
    private String readQrCode(Bitmap page) {
        QrCodeImageUtil.QrCodeLocationInfo location = QrCodeImageUtil.findQRCodeAndCut(page);
        Mat qrMat = new Mat();
        if (location != null && location.getQrCodeMat() != null) {
            qrMat = location.getQrCodeMat();
        }
        QRCodeDetector detector = new QRCodeDetector();
        String text = qrMat.empty() ? "" : detector.detectAndDecode(qrMat);
        if (text == null || text.isEmpty()) {
            // The located area may miss the code's quiet zone: the whole page is searched too.
            Mat pageMat = new Mat();
            Utils.bitmapToMat(page, pageMat);
            text = detector.detectAndDecode(pageMat);
        }
        return text == null || text.isEmpty() ? null : text;
    }

    /**
     * Writes the bitmap as a JPEG at path; false when it is missing or cannot be written.
     */
    public boolean saveBitmap(Bitmap bitmap, String path) {
        if (null == bitmap || null == path) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LOGGER.e(e, "saveBitmap failed");
            return false;
        }
    }
}
