/*
 * Checks that OkRouter.init finds the route tables of the libmiddle screens as well as the test's
 * own. It navigates to /libmiddle/mine/verifycodeactivity and reads the started intent from the
 * source activity's shadow.
 */
package com.lorvavik.android.okrouter.routers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lorvavik.android.okrouter.api.OkRouter;
import com.lorvavik.jx.libmiddle.activity.VerifyCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The route tables in the build are found by the router's scan: a path the screens navigate to
 * starts the activity its group names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeneratedRouteTablesTest {

    @Test
    public void libmiddlePathStartsItsActivity() {
        OkRouter.init(RuntimeEnvironment.getApplication());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // There is no callback here, so the outcome shows only in the intent that was started.
        OkRouter.getInstance().build("/libmiddle/mine/verifycodeactivity").navigation(from);

        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), started.getComponent().getClassName());
    }
}
