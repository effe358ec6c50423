/*
 * Hosts the Flutter page configured as "aboutme" and answers two of its method-channel calls
 * natively: opening a web page and starting an update check. Flutter calls handleFlutterInvoke,
 * which handles those two method names and passes every other call to the base class. launch
 * builds the starting intent with the page extra and an update-state string.
 */
package com.lorvavik.phone.common.module.setting.ui

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.lifecycle.lifecycleScope

import com.lorvavik.phone.app.lib.common.OkayUrls
import com.lorvavik.phone.app.lib.common.flutter.BaseFlutterActivity
import com.lorvavik.phone.app.lib.common.flutter.OKFlutterPageExtra
import com.lorvavik.phone.app.lib.common.web.CommonWebActivity
import com.lorvavik.phone.common.module.update.p2m.api.CommonUpdate
import com.p2m.core.P2M

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AboutUsActivity : BaseFlutterActivity() {

    override fun handleFlutterInvoke(
        route: String,
        activity: Activity,
        call: MethodCall,
        result: MethodChannel.Result,
        channel: MethodChannel
    ): Boolean {
        // Returning true marks the call as handled here; any unmatched method name falls through
        // to the superclass.
        when (call.method) {
            "jumpToWebView" -> {
                openWebview(activity, call)
                return true
            }
            "upgradeVersion" -> {
                // This assumes the service registered for CommonUpdate is a
                // CommonUpdateService; any other implementation throws ClassCastException here.
                val serviceOf = P2M.serviceOf(CommonUpdate::class.java)
                // The check is started in this activity's lifecycleScope, so coroutines it
                // launches there are cancelled when the activity is destroyed.
                serviceOf.checkForUpdate(lifecycleScope, this, true)
                return true
            }
        }
        return super.handleFlutterInvoke(route, activity, call, result, channel);
    }

    private fun openWebview(activity: Activity, call: MethodCall) {
        // Without a "loadUrl" argument nothing opens. Otherwise the value is appended to the H5
        // host, so "/help" becomes host + "/help".
        call.argument<String>("loadUrl")?.let {
            // A missing or null flag defaults to false.
            val hiddenNavigationBar = call.argument<Boolean>("hiddenNavigationBar") ?: false
            CommonWebActivity.launch(activity, (OkayUrls.getH5Host() + it), hiddenNavigationBar = hiddenNavigationBar)
        }
    }

    companion object {
        fun launch(context: Context, updateState: String) {
            val intent = Intent(context, AboutUsActivity::class.java)
            // Starting from a non-Activity context requires a new task
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("f_ext", OKFlutterPageExtra("aboutme"))
            // The caller's update-state string is placed on the intent unchanged under the key
            // "updateState".
            intent.putExtra("updateState", updateState)
            context.startActivity(intent)
        }
    }
}
