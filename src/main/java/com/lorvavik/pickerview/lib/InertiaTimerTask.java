/*
 * Advances a WheelView fling one tick per run. Each call moves the wheel's totalScrollY by the
 * current velocity, slows the velocity by 20 toward zero, and sends message 1000 to the view's
 * handler. Once the speed is 20 or less, it cancels the view's scheduled future and sends message
 * 2000 instead.
 */
package com.lorvavik.pickerview.lib;

import java.util.TimerTask;

final class InertiaTimerTask extends TimerTask {
    final WheelView loopView;
    final float velocityY;
    /**
     * Integer.MAX_VALUE marks that the first run has not yet taken its starting velocity.
     */
    float currentVelocity = Integer.MAX_VALUE;

    InertiaTimerTask(WheelView WheelView, float velocityY) {
        super();
        this.loopView = WheelView;
        this.velocityY = velocityY;
        this.currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {

        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = velocityY;
            }
        }

        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            loopView.cancelFuture();
            // smooth scroll message
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // The step is velocity × 10 / 1000, so 2000 moves 20 pixels and 1500 moves 15.
        int dy = (int) ((currentVelocity * 10F / 1000F));
        loopView.totalScrollY = (loopView.totalScrollY - dy);
        if (!loopView.isLoop) {
            float itemHeight = loopView.itemHeight;
            float top = (float) (-loopView.initPosition) * itemHeight;
            float bottom = (float) (loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
            // Within a quarter item of an end, that bound becomes the position before this step,
            // so the clamp below pulls an overshoot back to where the step began.
            if (loopView.totalScrollY - itemHeight * 0.25D < top) {
                top = loopView.totalScrollY + dy;
            } else if (loopView.totalScrollY + itemHeight * 0.25D > bottom) {
                bottom = loopView.totalScrollY + dy;
            }

            if (loopView.totalScrollY <= top) {
                // The ±40 set here drops to ±20 after the decrement below, so the next run stops
                // the fling.
                currentVelocity = 40F;
                loopView.totalScrollY = (int) top;
            } else if (loopView.totalScrollY >= bottom) {
                loopView.totalScrollY = (int) bottom;
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        // invalidate message
        loopView.handler.sendEmptyMessage(1000);
    }
}
