/*
 * Opens the project mode screen through its router path, for a result, enters custom addresses and
 * checks the configuration it prints after saving. The printed JSON shows that trailing slashes
 * are normalised field by field. baseUrl and orderBaseUrl gain a slash, while logReportUrl and
 * uploadBaseUrl lose theirs.
 */
package com.lorvavik.jx.libmiddle.projectmode

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.libmiddle.R
import com.lorvavik.jx.SignedInParent
import com.lorvavik.jx.libmiddle.projectmode.activity.OkayProjectModeActivity
import com.lorvavik.phone.common.android.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// BigApp's base: the screen reads the build's switches through the jx core application.
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class OkayProjectModeActivityTest {

    @Test
    fun customAddressesAreSavedWithTheirEndingSlashesMended() {
        SignedInParent.start()
        // The log-in screen opens it by its route, for a result.
        val login = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Navigating with request code 1 starts the screen for a result, so its intent is read
        // from nextStartedActivityForResult.
        OkRouter.getInstance().build("/libmiddle/config/projectmode").navigation(login, 1)
        val mode = Robolectric.buildActivity(OkayProjectModeActivity::class.java,
            shadowOf(login).nextStartedActivityForResult.intent).setup().get()
        // No environment is chosen yet.
        assertEquals(View.GONE, mode.findViewById<View>(R.id.ll_user_custom).visibility)

        mode.findViewById<EditText>(R.id.et_user_custom_base_url).setText("http://localhost:1")
        mode.findViewById<EditText>(R.id.et_user_custom_shop_url).setText("http://localhost:1/shop")
        mode.findViewById<EditText>(R.id.et_user_custom_order_base_url).setText("http://localhost:1/order")
        mode.findViewById<EditText>(R.id.et_user_custom_report_base_url).setText("http://localhost:1/log/")
        mode.findViewById<EditText>(R.id.et_user_custom_upload_base_url).setText("http://localhost:1/upload/")
        // Saving writes the configuration into tv_config_result as JSON, which is parsed below.
        mode.findViewById<View>(R.id.btn_user_custom_save).performClick()

        val saved = JSON.parseObject(mode.findViewById<TextView>(R.id.tv_config_result).text.toString())
        assertEquals("http://localhost:1/", saved.getString("baseUrl"))
        assertEquals("http://localhost:1/order/", saved.getString("orderBaseUrl"))
        assertEquals("http://localhost:1/log", saved.getString("logReportUrl"))
        assertEquals("http://localhost:1/upload", saved.getString("uploadBaseUrl"))
    }
}
