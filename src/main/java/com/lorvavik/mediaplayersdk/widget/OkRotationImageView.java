/*
 * ImageView that draws its background bitmap rotating about the bitmap's centre. A single-thread
 * scheduled executor ticks every 16 ms. While not paused, each tick advances the angle by 0.5
 * degrees times the speed rate and posts an invalidate to the main looper, and onDraw then redraws
 * the bitmap at the current angle. startRotation starts the ticker once, and pauseRotation only
 * stops the angle from advancing. release cancels the ticker and shuts down the executor, and a
 * later startRotation rebuilds both through init.
 */
package com.lorvavik.mediaplayersdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkRotationImageView extends ImageView {
    private Bitmap bitmap;
    private float rotationDegree;
    /**
     * Degrees added per tick before scaling by speedRata. At 16 ms per tick and a rate of 1, this
     * is about 31 degrees per second.
     */
    private final float DEGREE = 0.5f;
    private float speedRata = 1;
    private ScheduledThreadPoolExecutor mThreadPool;
    private ScheduledFuture mFeature;
    private Runnable mRunnable;
    private Runnable mMainRunnable;
    private Matrix matrix;
    private Handler mMainHandler;
    /**
     * Starts true so ticks do nothing until startRotation. It is read on the executor thread and
     * written on the caller's thread.
     */
    private boolean isPause = true;


    public OkRotationImageView(Context context) {
        super(context);
        init();
    }

    public OkRotationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OkRotationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each member is created only when null, so init can run from the constructors and again from
     * startRotation after release without replacing live objects. The background must be a
     * BitmapDrawable for the cast to succeed.
     */
    private void init() {
        if (bitmap == null) {
            bitmap = ((BitmapDrawable) getBackground()).getBitmap();
        }

        if (matrix == null) {
            matrix = new Matrix();
        }

        if (mThreadPool == null) {
            mThreadPool = new ScheduledThreadPoolExecutor(1);
        }

        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // While paused, the task keeps firing but neither advances the angle nor
                    // requests a redraw.
                    if (!isPause) {
                        rotationDegree += DEGREE * speedRata;
                        post2MainThread();
                    }
                }
            };
        }

        if (mMainRunnable == null) {
            mMainRunnable = new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            };
        }
    }

    public void setSpeedRata(float rate) {
        speedRata = rate;
    }


    /**
     * The mFeature check keeps repeated calls from scheduling a second task. The zero initial
     * delay makes the first tick run immediately.
     */
    public void startRotation() {
        isPause = false;

        init();

        if (mThreadPool != null) {
            if (mFeature == null) {
                mFeature = mThreadPool.scheduleAtFixedRate(mRunnable, 0, 16, TimeUnit.MILLISECONDS);
            }
        }
    }

    public void pauseRotation() {
        isPause = true;
    }

    /**
     * The task is cancelled with interrupt and the executor is shut down. Clearing the references
     * lets a later startRotation build a new executor and task.
     */
    public void release() {
        isPause = true;

        if (mFeature != null) {
            mFeature.cancel(true);
            mFeature = null;
        }

        if (mThreadPool != null) {
            mThreadPool.shutdown();
            mThreadPool = null;
        }

        if (bitmap != null) {
            bitmap.isRecycled();
            bitmap = null;
        }
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (matrix != null && bitmap != null) {
            // The pivot is the bitmap's centre in its own pixels. The bitmap is drawn at the
            // canvas origin, on top of whatever super.onDraw drew.
            matrix.setRotate(rotationDegree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }


    /**
     * Ticks run on the executor thread, but invalidate is posted to the main looper. The handler
     * is created lazily on the first tick.
     */
    private void post2MainThread() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        mMainHandler.post(mMainRunnable);
    }
}
