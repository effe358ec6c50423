/*
 * Base Activity for a Flutter page: onCreate sets an empty FrameLayout as content and creates the
 * method channel. Every call on the channel goes to handleFlutterInvoke with the route, this
 * activity and the channel. A subclass overrides handleFlutterInvoke, handles its own methods and
 * calls super for the rest, which reaches the public handler.
 */
package com.lorvavik.phone.app.lib.common.flutter

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The screen of a Flutter page: the page's route comes in [OKFlutterPageExtra]; the methods the
 * page calls on the method channel go to [handleFlutterInvoke], which subclasses extend and which
 * ends in the public handler.
 */
open class BaseFlutterActivity : AppCompatActivity(), FlutterInvoke {

    protected val route: String
        get() = (intent.getSerializableExtra(OKFlutterPageExtra.key_extra) as? OKFlutterPageExtra)?.route ?: ""

    /**
     * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var channel: MethodChannel
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        channel = MethodChannel(object : BinaryMessenger {}, CHANNEL_NAME)
        channel.setMethodCallHandler { call, result ->
            if (!handleFlutterInvoke(route, this, call, result, channel)) {
                // An unknown method is answered with null, so the page does not wait on it.
                result.success(null)
            }
        }
    }

    override fun handleFlutterInvoke(
        route: String,
        activity: Activity,
        call: MethodCall,
        result: MethodChannel.Result,
        channel: MethodChannel
    ): Boolean = OKFlutter.getPublicFlutterInvoke().handleFlutterInvoke(route, activity, call, result, channel)

    companion object {
        const val CHANNEL_NAME = "Flutter:methodChannel"
    }
}
