// Stand-in for BGA QRCode: a scanner view; there is no camera device, so it shows an empty preview with its scan box and never reports a scan of its own.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    protected Delegate mDelegate;
    private boolean mCameraStarted;
    private boolean mSpotting;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setColor(Color.WHITE);
        mBoxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        // Only sets a flag here; BGAQRCode's startCamera opens the device camera and starts its
        // preview.
        mCameraStarted = true;
    }

    /** Starts scanning and shows the scan box. */
    public void startSpotAndShowRect() {
        if (!mCameraStarted) {
            startCamera();
        }
        mSpotting = true;
        invalidate();
    }

    /** Stops the preview and hides the scan box. */
    public void stopCamera() {
        mSpotting = false;
        mCameraStarted = false;
        invalidate();
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mSpotting) {
            return;
        }
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, mBoxPaint);
    }
}
