/*
 * Steps an InertiaTimerTask by hand on a non-cyclic WheelView of five items, calling run until the
 * task's velocity falls to 20 or below. After every step it checks that totalScrollY has not
 * passed the offset of the last item. itemHeight is set directly to 100 so that the bound can be
 * worked out from it. Once the fling has run out, the wheel must settle on index 4.
 */
package com.lorvavik.pickerview.lib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lorvavik.pickerview.adapter.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * A fling on a wheel that does not loop runs to its end and bounces back, so the wheel settles on
 * its last item instead of scrolling past it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InertiaTimerTaskTest {

    @Test
    public void flingPastTheEndStopsAtTheLastItem() {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new ArrayWheelAdapter<>(Arrays.asList("1", "2", "3", "4", "5")));
        wheel.setCyclic(false);
        wheel.setCurrentItem(3);
        wheel.itemHeight = 100F;

        // Upward fling (negative velocity) moves toward later items.
        InertiaTimerTask task = new InertiaTimerTask(wheel, -5000F);
        // The scroll offset at which the last item is centred: the number of items after
        // initPosition times the item height, e.g. (5 - 1 - 3) * 100 = 100 if initPosition is 3.
        float bottom = (wheel.getItemsCount() - 1 - wheel.initPosition) * wheel.itemHeight;
        // The cap of 1000 steps keeps the loop finite even if the velocity never drops to 20.
        for (int i = 0; i < 1000 && Math.abs(task.currentVelocity) > 20F; i++) {
            task.run();
            // never beyond the last item
            assertEquals(true, wheel.totalScrollY <= bottom);
        }
        wheel.cancelFuture();
        // Index 4 is the last of the five items.
        assertEquals(4, wheel.getCurrentItem());
    }
}
