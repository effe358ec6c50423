/*
 * Context helpers that find the hosting activity by unwrapping wrappers, open the dialer with or
 * without a number, and open this app's system settings page. Starting from a context that is not
 * an activity adds FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity.
 */
package com.lorvavik.phone.app.lib.common.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * The activity this context is or wraps; null when there is none (application context).
 */
fun Context.getActivityFromContext(): Activity? {
    var context: Context? = this
    while (context != null) {
        if (context is Activity) return context
        // An Application is a wrapper whose base is not a wrapper, so from there the loop ends
        // with null.
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}

/**
 * Opens the dialer with the number of a "tel:" url (the user places the call).
 */
fun Context.callPhone(url: String) {
    // A bare number gains the scheme: "123" becomes "tel:123", while "tel:123" is kept as is.
    val uri = if (url.startsWith("tel:")) Uri.parse(url) else Uri.parse("tel:$url")
    startDialer(this, Intent(Intent.ACTION_DIAL, uri))
}

/**
 * Opens the dialer for the user to enter a number.
 */
fun callPhone(context: Context) {
    startDialer(context, Intent(Intent.ACTION_DIAL))
}

private fun startDialer(context: Context, intent: Intent) {
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // A failure to start, such as no dialer being installed, is dropped silently.
    runCatching { context.startActivity(intent) }
}

/**
 * Opens this app's page of the system settings (to grant a permission turned down before).
 */
fun Context.jumpToAppSystemSetting() {
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        if (this@jumpToAppSystemSetting !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        data = Uri.fromParts("package", packageName, null)
    }.also { startActivity(it) }
}
