/*
 * Checks whether the active network reports internet capability, using the context
 * CommonUtilsInit.init stores; calling before init throws, since that context is lateinit.
 */
package com.lorvavik.phone.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.lorvavik.phone.common.utils.init.CommonUtilsInit

object NetUtils {

    /**
     * 当前是否有可用的网络连接
     */
    @JvmStatic
    fun isNetworkConnected(): Boolean {
        val cm = CommonUtilsInit.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        // No active network, or no capabilities for it, counts as not connected.
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
