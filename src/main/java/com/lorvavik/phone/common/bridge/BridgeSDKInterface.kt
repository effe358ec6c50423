package com.lorvavik.phone.common.bridge

import android.content.Context
import androidx.annotation.MainThread
import com.lorvavik.phone.common.bridge.http.HttpDelegate
import com.lorvavik.phone.common.bridge.internal.setInternalApplicationContext
import com.lorvavik.phone.common.bridge.internal.setInternalClickHelper
import com.lorvavik.phone.common.bridge.internal.setInternalHttpDelegate
import com.lorvavik.phone.common.bridge.internal.setInternalLF
import com.lorvavik.phone.common.bridge.internal.setInternalNetHelper
import com.lorvavik.phone.common.bridge.internal.setInternalTF
import com.lorvavik.phone.common.bridge.internal.setInternalUploader
import com.lorvavik.phone.common.bridge.internal.setInternalViewContainerHelper

/**
 * Wires host implementations into the bridge and holds no state itself.
 */
object BridgeSDKInterface {

    /**
     * Annotated for the main thread; only forwards the context to setInternalApplicationContext.
     */
    @MainThread
    fun init(context: Context) {
        setInternalApplicationContext(context)
    }

    /**
     * Each setter only forwards to its internal counterpart; none validates input or checks
     * whether init has run.
     */
    fun setToastFactory(factory: IToastFactory) {
        setInternalTF(factory)
    }

    fun setLoadingFactory(factory: ILoadingFactory) {
        setInternalLF(factory)
    }

    fun setUploaderFactory(factory: IUploaderFactory) {
        setInternalUploader(factory)
    }

    fun setHttpDelegate(delegate: HttpDelegate) {
        setInternalHttpDelegate(delegate)
    }

    fun setNetHelper(netHelper: INetHelper) {
        setInternalNetHelper(netHelper)
    }

    fun setClickHelper(clickHelper: IClickHelper) {
        setInternalClickHelper(clickHelper)
    }

    fun setViewContainerHelper(viewContainerHelper: IViewContainerHelper){
        setInternalViewContainerHelper(viewContainerHelper)
    }


}
