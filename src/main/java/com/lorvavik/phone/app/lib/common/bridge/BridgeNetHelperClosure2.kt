/*
 * Supplies an INetHelper whose isConnected reports NetUtils.isNetworkConnected() at the moment of
 * each call.
 */
package com.lorvavik.phone.app.lib.common.bridge

import com.lorvavik.phone.common.bridge.INetHelper
import com.lorvavik.phone.common.utils.NetUtils

internal object BridgeNetHelperClosure2 : () -> INetHelper {
    override fun invoke(): INetHelper {
        return object : INetHelper {
            override fun isConnected(): Boolean = NetUtils.isNetworkConnected()
        }
    }

}
