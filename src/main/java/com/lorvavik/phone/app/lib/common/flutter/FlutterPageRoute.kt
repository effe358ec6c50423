/*
 * Starts Flutter-hosting activities, either BaseFlutterActivity or a subclass of it, with an
 * OKFlutterPageExtra stored in the intent under OKFlutterPageExtra.key_extra. Each launcher builds
 * the intent, adds the extra, then runs the caller's block before starting the activity, so the
 * block can add or override extras. The reified variants can also start for a result when a
 * request code is given.
 */
package com.lorvavik.phone.app.lib.common.flutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

object FlutterPageRoute {

    /**
     * Fixed to BaseFlutterActivity; the block gets both the new extra and the intent, after the
     * extra is already stored.
     */
    private fun launchBase(context: Context, route: String, block: (OKFlutterPageExtra, Intent) -> Unit) {
        val intent = Intent(context, BaseFlutterActivity::class.java)
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity, such as the application context.
        if(context !is Activity){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        OKFlutterPageExtra(route).also {
            intent.putExtra(OKFlutterPageExtra.key_extra, it)
            block(it, intent)
        }
        context.startActivity(intent)
    }

    /**
     * Same flow as launchBase, but the target class is passed in, so any BaseFlutterActivity
     * subclass can be launched.
     */
    fun <T : BaseFlutterActivity> launchBaseSub(
        context: Context,
        route: String,
        clz: Class<T>,
        block: (OKFlutterPageExtra, Intent) -> Unit
    ) {
        val intent = Intent(context, clz)
        if(context !is Activity){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        OKFlutterPageExtra(route).also {
            intent.putExtra(OKFlutterPageExtra.key_extra, it)
            block(it, intent)
        }
        context.startActivity(intent)
    }

    /**
     * @param context Context
     * @param ext OKFlutterPageExtra
     * @param reqCode Int?
     * @param block Function1<Intent, Unit>
     */
    inline fun <reified T : BaseFlutterActivity> launchBaseSub(
        context: Context,
        ext: OKFlutterPageExtra,
        reqCode: Int? = null,
        block: Intent.() -> Unit = {}
    ) {
        // T is reified because the function is inline, so T::class.java resolves to the caller's
        // concrete subclass.
        val intent = Intent(context, T::class.java)
        if (context !is Activity) {//非Activity的Context需要新任务栈
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        intent.putExtra(OKFlutterPageExtra.key_extra, ext)
        // The block runs after the extra is stored, so it can replace key_extra or add further
        // extras.
        intent.apply(block)
        if (reqCode == null) {
            context.startActivity(intent)
        } else {
            // Only an Activity has startActivityForResult; any other context with a reqCode fails
            // here with IllegalArgumentException.
            require(context is Activity) { "调用startActivityForResult时，context必须为Activity，当前：$context" }
            context.startActivityForResult(intent, reqCode)
        }
    }
    /**
     * No NEW_TASK flag here because the fragment starts the activity through its host, and the
     * result comes back to the fragment's onActivityResult.
     */
    inline fun <reified T : BaseFlutterActivity> launchBaseSub(
        fragment: Fragment,
        ext: OKFlutterPageExtra,
        reqCode: Int? = null,
        block: Intent.() -> Unit = {}
    ) {
        val intent = Intent(fragment.context, T::class.java)
        intent.putExtra(OKFlutterPageExtra.key_extra, ext)
        intent.apply(block)
        if (reqCode == null) {
            fragment.startActivity(intent)
        } else {
            fragment.startActivityForResult(intent, reqCode)
        }
    }
}
