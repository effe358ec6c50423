/*
 * Turns accelerometer readings into portrait or landscape changes and reports only the transitions
 * to a callback. listener registers for accelerometer events and release unregisters them.
 * portrait holds the last reported state; it is null until the first decision and isn't reset by
 * release, so after registering again only a change from that state is reported.
 */
package com.lorvavik.jx.libmiddle.fragments.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 监听横竖屏和方向，通过回调返回当前状态和当前方向。
 */
public class ScreenOrientationListener {

    public interface OnScreenOrientationChanged{
        void onChanged(boolean portrait, Boolean biggerDegrees90);
    }

    private final SensorEventListener listener = new SensorEventListener(){
        @Override
        public void onSensorChanged(SensorEvent event) {
            try{
                // Only the x-axis reading is used; the cast to int truncates, so x = 2.9 gives 2
                // and counts as portrait, while x = 7.9 gives 7 and is ignored. Values from 3 to 7
                // change nothing, so tilting near the boundary doesn't flip the state back and
                // forth.
                float valueX = event.values[0];
                int absX = (int)Math.abs(valueX);
                if(absX < 3){
                    // The first decided reading is always reported; after that, repeats of the
                    // same state return early.
                    if(portrait == null){
                        portrait = true;
                        callChangedListener(null);
                    } else {
                        if(portrait) {
                            return;
                        }
                        portrait = true;
                        callChangedListener(null);
                    }
                } else if(absX > 7){
                    // The sign of x tells which side the device leans to; it is passed only for
                    // landscape, and portrait reports null.
                    boolean bigger = valueX > 0 ? true : false;
                    if(portrait == null) {
                        portrait = false;
                        callChangedListener(bigger);
                    } else {
                        if(!portrait){
                            return;
                        }
                        portrait = false;
                        callChangedListener(bigger);
                    }
                }
            } catch (Exception e){}
        }
        @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    };

    private final OnScreenOrientationChanged changedListener;

    private Boolean portrait;

    private SensorManager sm;

    public ScreenOrientationListener(OnScreenOrientationChanged onChanged) {
        this.changedListener = onChanged;
    }

    /**
     * Called after portrait has been updated, so the callback receives the new state.
     */
    private void callChangedListener(Boolean bigger/*true < 90  false > 90*/){
        if(changedListener == null){
            return;
        }
        changedListener.onChanged(portrait, bigger);
    }

    public void listener(Context context) {
        if (sm == null) {
            sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        if(sm == null){
            return;
        }
        // On a device without an accelerometer, sensor is null and nothing is delivered.
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void release(){
        // Errors while unregistering are dropped, and release is safe to call before listener,
        // since sm is then null.
        try{
            if(sm != null){
                sm.unregisterListener(listener);
            }
        } catch (Exception e) {}
    }
}
