/*
 * Helpers that read the current day of the week in a fixed GMT+8 zone and check whether the active
 * connection is Wi-Fi.
 */
package com.lorvavik.jx.observatory.util

import android.content.Context
import android.net.ConnectivityManager
import com.lorvavik.jx.core.utils.AppContext
import java.util.Calendar
import java.util.TimeZone

/**
 * 获取周几
 * 一 到 天 返回 1 到 7
 */
fun getWeek(): Int {
    val calendar = Calendar.getInstance()
    calendar.timeZone = TimeZone.getTimeZone("GMT+8:00")
    // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so subtracting one gives Monday as 1 and
    // Sunday as 0, and 0 is then mapped to 7.
    val d = calendar.get(Calendar.DAY_OF_WEEK) - 1
    return if (d == 0) 7 else d
}


fun isConnectionTypeWifi(): Boolean {
    val connectivityManager = AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false

    // A missing service or no active network both read as not Wi-Fi.
    val activeNetwork = connectivityManager.activeNetworkInfo ?: return false
    return activeNetwork.type == ConnectivityManager.TYPE_WIFI
}
