/*
 * Initialises OkRouter before each test and navigates from a plain activity. /libstest/target
 * resolves through the OkRouter$$Root$$libstest and OkRouter$$Group$$libstest tables to
 * TargetActivity, while /nogroup/page has no table. No looper runs before the asserts, so the
 * start and the callbacks have to happen inside navigation.
 */
package com.lorvavik.android.okrouter.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lorvavik.android.okrouter.Postcard;
import com.lorvavik.android.okrouter.callback.NavCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Routing by path through the generated route tables: a known path starts its activity with the
 * extras, an unknown one is reported lost and starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkRouterTest {

    /**
     * Public and static so the generated group table can name it as the route's target.
     */
    public static class TargetActivity extends Activity {
    }

    private Activity from;

    @Before
    public void setUp() {
        OkRouter.init(RuntimeEnvironment.getApplication());
        from = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void knownPathStartsItsActivityWithExtrasAndArrives() {
        // A one-element array lets the anonymous callback set a flag that the test can then read.
        final boolean[] arrived = {false};
        OkRouter.getInstance().build("/libstest/target").withString("secret_str", "abc")
                .navigation(from, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        arrived[0] = true;
                    }
                });

        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        // withString's key and value arrive unchanged as an extra on the started intent.
        assertEquals("abc", started.getStringExtra("secret_str"));
        assertTrue(arrived[0]);
    }

    @Test
    public void unknownPathIsLostAndStartsNothing() {
        final boolean[] lost = {false};
        OkRouter.getInstance().build("/nogroup/page").navigation(from, new NavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                lost[0] = true;
            }

            @Override
            public void onArrival(Postcard postcard) {
            }
        });

        assertTrue(lost[0]);
        // A lost route starts no activity, so the shadow has nothing queued.
        assertNull(Shadows.shadowOf(from).getNextStartedActivity());
    }
}
