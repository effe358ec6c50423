/*
 * An overlay view whose drawing is done by registered callbacks. draw first lets View draw as
 * usual, then passes the same canvas to each callback in the order added. Callbacks are never
 * removed, so one added twice draws twice.
 */
package com.lorvavik.jx.ocr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A transparent view over the camera preview; each draw hands its canvas to the callbacks added,
 * which draw the detected page border on it.
 */
public class OcrOverlayView extends View {

    private final List<DrawCallback> callbacks = new ArrayList<>();

    public OcrOverlayView(Context context) {
        this(context, null);
    }

    public OcrOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallback(DrawCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public synchronized void draw(Canvas canvas) {
        super.draw(canvas);
        for (DrawCallback callback : callbacks) {
            callback.drawCallback(canvas);
        }
    }

    public interface DrawCallback {
        void drawCallback(Canvas canvas);
    }
}
