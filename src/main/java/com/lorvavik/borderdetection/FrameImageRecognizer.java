/*
 * Turns camera preview frames into an ARGB bitmap that is reused across frames. Frames come either
 * as a legacy Camera callback byte array or from a Camera2 ImageReader. initDetector records the
 * preview size and orientation and starts one background HandlerThread, which runInBackground
 * posts tasks to. Two volatile flags gate incoming frames. isProcessingFrame drops a frame that
 * arrives while another is being converted. computingDetection is set before a task is posted and
 * cleared by initDetector, and while it is set frames are skipped. cancelDetection stops the
 * thread. Separately, borderIsInvalid judges whether four detected corners span enough of the
 * bitmap.
 */
package com.lorvavik.borderdetection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;

import com.lorvavik.borderdetection.utils.ImageUtil;
import com.lorvavik.borderdetection.utils.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class FrameImageRecognizer {

    private static final Logger LOGGER = new Logger();
    private Context mContext;
    /**
     * Set while a frame is being copied into rgbFrameBitmap. It is volatile so camera callbacks on
     * other threads see the change.
     */
    private volatile boolean isProcessingFrame = false;
    private int sensorOrientation;
    /**
     * Allocated on the first frame at previewWidth*previewHeight and reused afterwards. For
     * example, a 1280x720 preview gives 921600 ints.
     */
    private int[] rgbBytes = null;
    private Bitmap rgbFrameBitmap = null;
    private Handler handler;
    private HandlerThread handlerThread;
    private int previewWidth;
    private int previewHeight;
    private volatile boolean computingDetection = false;
    /**
     * Holds one array each for the Y, U and V planes, allocated lazily by fillBytes.
     */
    private byte[][] yuvBytes = new byte[3][];

    private List<RectF> screenStarRectFs;
    private List<Point> camera2MatPointList;

    private FrameDetectionListener listener;

    public FrameImageRecognizer(Context context) {
        this.mContext = context;
        this.screenStarRectFs = new ArrayList<>();
        this.camera2MatPointList = new ArrayList<>();
    }

    public void setFrameDetectionListener(FrameDetectionListener listener) {
        this.listener = listener;
    }

    public interface FrameDetectionListener {
        void detectionCoordinates(Point[] coordinates);
    }

    /**
     * When there is no handler, before initDetector or after cancelDetection, the runnable is
     * dropped without error.
     */
    private synchronized void runInBackground(Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }

    public void initDetector(int previewWidth, int previewHeight, Integer sensorOrientation){
        LOGGER.i("init FramesDetector");
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.sensorOrientation = sensorOrientation;

        // A thread, once created, is kept across repeated initDetector calls until cancelDetection
        // clears it.
        if (this.handlerThread == null) {
            LOGGER.i("create HandlerThread");
            handlerThread = new HandlerThread("inference");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        // Clearing this flag lets the next frame be converted even if an earlier detection was
        // still marked as pending.
        this.computingDetection = false;
    }

    public void cancelDetection() {
        if (this.handlerThread != null) {
            // quitSafely lets messages that are already due finish, and join waits for the thread
            // to end before the fields are cleared. If join is interrupted, the old thread and
            // handler stay set.
            this.handlerThread.quitSafely();
            try {
                this.handlerThread.join();
                this.handlerThread = null;
                this.handler = null;
            } catch (final InterruptedException e) {
                LOGGER.e(e, "Exception!");
            }
        }
    }

    public void startDetection(final byte[] originalLuminance, final Camera camera) {

        LOGGER.w("startDetection");

        if (this.isProcessingFrame) {
            LOGGER.w("Dropping frame!");
            return;
        }

        if (this.rgbBytes == null) {
            LOGGER.i("Camera orientation relative to screen canvas: %d", sensorOrientation);

            rgbBytes = new int[previewWidth * previewHeight];
            rgbFrameBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        }

        // 开始帧识别
        this.isProcessingFrame = true;

        // While a detection is pending, the buffer goes back to the camera through
        // addCallbackBuffer so it can be refilled, and this frame is skipped.
        if (this.computingDetection) {
            camera.addCallbackBuffer(originalLuminance);
            this.isProcessingFrame = false;
            return;
        }

        this.computingDetection = true;

        LOGGER.i("Preparing image for detection in bg thread.");

        // The converted pixels fill rgbBytes and are then copied into the bitmap with stride
        // previewWidth, so the input must hold a full previewWidth by previewHeight frame.
        ImageUtil.convertYUV420SPToARGB8888(originalLuminance, previewWidth, previewHeight, rgbBytes);

        rgbFrameBitmap.setPixels(rgbBytes, 0, previewWidth, 0, 0, previewWidth, previewHeight);

        // The buffer is re-queued only after conversion, because the camera may overwrite it as
        // soon as it is queued again.
        camera.addCallbackBuffer(originalLuminance);

        this.isProcessingFrame = false;

        // 提交到后台线程执行
        runInBackground(
                new Runnable() {
                    @Override
                    public void run() {

                    }
                });

    }

    public void startDetection(ImageReader reader){

        LOGGER.i("startDetection onImageAvailable()");

        // 预览尺寸未初始化时跳过
        if (previewWidth == 0 || previewHeight == 0) {
            return;
        }

        if (rgbBytes == null) {
            LOGGER.i("Camera orientation relative to screen canvas: %d", sensorOrientation);
            rgbBytes = new int[previewWidth * previewHeight];
            rgbFrameBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        }

        try {
            // acquireLatestImage gives the newest image and discards older ones. It returns null
            // when no image is ready.
            final Image image = reader.acquireLatestImage();
            if (image == null) {
                LOGGER.w("image == null");
                return;
            }

            LOGGER.w("isProcessingFrame: " + isProcessingFrame);
            // The image is closed before returning so the reader can reuse its slot.
            if (isProcessingFrame) {
                LOGGER.w("isProcessingFrame == true");
                image.close();
                return;
            }

            // 开始帧识别
            isProcessingFrame = true;

            final Image.Plane[] planes = image.getPlanes();
            fillBytes(planes, yuvBytes);
            // Plane rows can be padded wider than previewWidth, so the converter needs the real
            // strides. A uvPixelStride of 2 means U and V samples are interleaved, while 1 means
            // they are packed.
            final int yRowStride = planes[0].getRowStride();
            final int uvRowStride = planes[1].getRowStride();
            final int uvPixelStride = planes[1].getPixelStride();

            LOGGER.w("computingDetection: " + computingDetection);
            // Unlike the Camera path, the plane bytes have already been copied by fillBytes before
            // this pending-detection check.
            if (computingDetection) {
                image.close();
                isProcessingFrame = false;
                return;
            }

            computingDetection = true;

            ImageUtil.convertYUV420ToARGB8888(
                    yuvBytes[0],
                    yuvBytes[1],
                    yuvBytes[2],
                    previewWidth,
                    previewHeight,
                    yRowStride,
                    uvRowStride,
                    uvPixelStride,
                    rgbBytes);

            rgbFrameBitmap.setPixels(rgbBytes, 0, previewWidth, 0, 0, previewWidth, previewHeight);

            image.close();

            this.isProcessingFrame = false;

            // 提交到后台线程执行
            runInBackground(
                    new Runnable() {
                        @Override
                        public void run() {
                        }
                    });

        } catch (final Exception e) {
            // The exception is logged and the frame is lost.
            LOGGER.e(e, "Exception!");
        }

    }

    /**
     * Returns true when the quadrilateral is too small. Corners are read as 0 top-left, 1
     * top-right, 2 bottom-right and 3 bottom-left. The top and bottom edges must span at least
     * half the width, and the right and left edges at least 40% of the height. For example, with a
     * width of 1000, corners[0].x=100 and corners[1].x=550 give 0.45, which is below 0.5, so the
     * border is invalid. A null or short array throws inside the try and yields false.
     */
    public boolean borderIsInvalid(Point[] corners, int bitmapWidth, int bitmapHeight) {
        try {

            if (((float) (corners[1].x - corners[0].x) / bitmapWidth) < 0.5f) {
                return true;
            }

            if ((float) (corners[2].y - corners[1].y) / bitmapHeight < 0.4f) {
                return true;
            }

            if ((float) (corners[2].x - corners[3].x) / bitmapWidth < 0.5f) {
                return true;
            }

            if ((float) (corners[3].y - corners[0].y) / bitmapHeight < 0.4f) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Allocates each plane's array on first use at that buffer's capacity and reuses it.
     * buffer.get(byte[]) fills the whole array, so each later plane must have at least that many
     * bytes remaining, or it throws.
     */
    protected void fillBytes(final Image.Plane[] planes, final byte[][] yuvBytes) {
        for (int i = 0; i < planes.length; ++i) {
            final ByteBuffer buffer = planes[i].getBuffer();
            if (yuvBytes[i] == null) {
                LOGGER.d("Initializing buffer %d at size %d", i, buffer.capacity());
                yuvBytes[i] = new byte[buffer.capacity()];
            }
            buffer.get(yuvBytes[i]);
        }
    }

}
