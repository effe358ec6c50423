/*
 * Holds the bridge's process-wide setup. init stores the given context, opens a disk cache and
 * publishes the cached uid. notifySwitchUser later changes, publishes and saves the uid. Each
 * setter assigns an implementation to an internal top-level variable that other code reads.
 */
package com.lorvavik.phone.bridge

import android.content.Context
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorvavik.phone.bridge.http.HttpDelegate
import com.lorvavik.phone.bridge.internal.cache.BridgeSDKDiskCache
import com.lorvavik.phone.bridge.internal.internalApplicationContext
import com.lorvavik.phone.bridge.internal.internalClickHelper
import com.lorvavik.phone.bridge.internal.internalHttpDelegate
import com.lorvavik.phone.bridge.internal.internalLF
import com.lorvavik.phone.bridge.internal.internalNetHelper
import com.lorvavik.phone.bridge.internal.internalPermissionRequester
import com.lorvavik.phone.bridge.internal.internalTF
import com.lorvavik.phone.bridge.internal.internalUploader
import com.lorvavik.phone.bridge.internal.internalViewContainerHelper

object BridgeSDKInterface {
    private val _uidObservable = MutableLiveData<String?>()
    private lateinit var bridgeSDKDiskCache: BridgeSDKDiskCache

    val uidObservable: LiveData<String?> = _uidObservable
    private var _uid: String? = null

    /**
     * Call this before notifySwitchUser. bridgeSDKDiskCache is lateinit and is assigned only here,
     * so switching to a non-null uid first would throw at saveUid.
     */
    @MainThread
    fun init(context: Context) {
        internalApplicationContext = context
        bridgeSDKDiskCache = BridgeSDKDiskCache(context)
        _uid = bridgeSDKDiskCache.uid
        _uidObservable.value = _uid
    }

    @MainThread
    fun notifySwitchUser(uid: String?) {
        // Equal values, including null to null, return early. This skips notifying observers and
        // rewriting the cache.
        if (_uid == uid) return
        _uid = uid
        // Setting value directly, not posting it, is why both methods are marked main-thread only.
        _uidObservable.value = _uid
        bridgeSDKDiskCache.saveUid(uid)
    }

    /**
     * Each setter replaces any earlier implementation and accepts it without checks.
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

    fun setViewContainerHelper(viewContainerHelper: IViewContainerHelper) {
        internalViewContainerHelper = viewContainerHelper
    }

    fun setPermissionRequester(permissionRequester: IPermissionRequester) {
        internalPermissionRequester = permissionRequester
    }

}
