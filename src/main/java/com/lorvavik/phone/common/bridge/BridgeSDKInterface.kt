/*
 * Lets the host app install the bridge's context and pluggable helpers. Each setter assigns its
 * argument to a matching internal top-level variable, so calling the same setter again replaces
 * the earlier value.
 */
package com.lorvavik.phone.common.bridge

import android.content.Context
import androidx.annotation.MainThread
import com.lorvavik.phone.common.bridge.http.HttpDelegate
import com.lorvavik.phone.common.bridge.internal.internalApplicationContext
import com.lorvavik.phone.common.bridge.internal.internalClickHelper
import com.lorvavik.phone.common.bridge.internal.internalHttpDelegate
import com.lorvavik.phone.common.bridge.internal.internalLF
import com.lorvavik.phone.common.bridge.internal.internalNetHelper
import com.lorvavik.phone.common.bridge.internal.internalTF
import com.lorvavik.phone.common.bridge.internal.internalUploader
import com.lorvavik.phone.common.bridge.internal.internalViewContainerHelper

object BridgeSDKInterface {

    /**
     * Only init carries this annotation, and it is checked by lint, not at runtime.
     */
    @MainThread
    fun init(context: Context) {
        internalApplicationContext = context
    }

    /**
     * The toast, loading and uploader setters take factories, while the remaining setters take
     * helper instances directly.
     */
    fun setToastFactory(factory: IToastFactory) {
        internalTF = factory
    }

    fun setLoadingFactory(factory: ILoadingFactory) {
        internalLF = factory
    }

    fun setUploaderFactory(factory: IUploaderFactory) {
        internalUploader = factory
    }

    fun setHttpDelegate(delegate: HttpDelegate) {
        internalHttpDelegate = delegate
    }

    fun setNetHelper(netHelper: INetHelper) {
        internalNetHelper = netHelper
    }

    fun setClickHelper(clickHelper: IClickHelper) {
        internalClickHelper = clickHelper
    }

    fun setViewContainerHelper(viewContainerHelper: IViewContainerHelper){
        internalViewContainerHelper = viewContainerHelper
    }


}
